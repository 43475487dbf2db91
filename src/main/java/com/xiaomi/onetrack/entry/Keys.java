package com.xiaomi.onetrack.entry;

// Field names in event data.
public class Keys {
    public static final String TRACK_URLS = "track_urls";
}
