package com.xiaomi.onetrack.util;

import java.util.UUID;

// The id of this run of the app, sent with each event.
public class IdentifierStore {
    private static final IdentifierStore INSTANCE = new IdentifierStore();

    private final String identifier = UUID.randomUUID().toString();

    public static IdentifierStore getInstance() {
        return INSTANCE;
    }

    public String getIdentifier() {
        return identifier;
    }
}
