/*
 * Holds one pending URL record with its owning event name, id, app key, time, type and retry
 * count. EventBatch fills it through the setters and UploadTask reads it.
 */
package com.xiaomi.onetrack.entry;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

public class EventRecord {
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SENT = 1;
    private static final String placeholder = null;
    private String content = "";
    private String extra = "";
    private String key = "";
    private String name;
    /**
     * Starts at 0 and changes only through setRetryCount.
     */
    private int retryCount = 0;
    private long time;
    /**
     * UploadTask uses this value as the record's id when deleting or updating rows.
     */
    private int type;

    public String getKey() {
        return this.key;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public long getTime() {
        return this.time;
    }

    public String getContent() {
        return this.content;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    /**
     * Key, time, type and retry count are not checked. Only name, content and extra must be
     * non-null and non-empty, so a record built from a batch with an empty app key fails here.
     */
    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.content) && !TextUtils.isEmpty(this.extra)) {
                return true;
            }
            return false;
        } catch (Exception e2) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 225), StringDecoder2.decode(new byte[] {}, 85) + e2.getMessage());
            return false;
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
