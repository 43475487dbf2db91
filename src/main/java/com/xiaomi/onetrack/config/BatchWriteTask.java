/*
 * Runnable that passes a list of records to ConfigManager2.writeEntries for the given store, so
 * the write runs on whichever thread executes the task.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.codec.runtime.decoder.StringDecoder;
import protect.strings.codec.runtime.decoder.StringDecoder2;

import java.util.ArrayList;

public class BatchWriteTask implements Runnable {
    public final ConfigManager2 store;
    public final ArrayList records;

    public BatchWriteTask(ConfigManager2 dao, ArrayList records) {
        this.store = dao;
        this.records = records;
    }

    @Override
    public void run() {
        // The list is concatenated into the message only inside this check, so its toString cost
        // is paid only when debug logging is on.
        if (Logger.debugEnabled) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 38) + this.records);
        }
        ConfigManager2.writeEntries(this.store, this.records);
    }
}
