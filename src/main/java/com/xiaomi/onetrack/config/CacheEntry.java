/*
 * Holds one cached configuration row as loaded by LoadEntryTask: the lookup key, its parsed JSON
 * body, a sample rate derived from that JSON, the stored etag and a timestamp.
 */
package com.xiaomi.onetrack.config;

import guard.text.text.codec.codec.StringDecoder;

import org.json.JSONObject;

public class CacheEntry {
    public String etag;
    public String key;
    public JSONObject json;
    public long sampleRate;
    public long timestamp;

    @Override // java.lang.Object
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 10) + this.key + "'" + StringDecoder.decode(new byte[]{}, 14) + this.sampleRate + StringDecoder.decode(new byte[]{}, 30) + this.timestamp + StringDecoder.decode(new byte[]{}, 42) + this.etag + "'" + StringDecoder.decode(new byte[]{}, 38) + this.json + "'}";
    }
}
