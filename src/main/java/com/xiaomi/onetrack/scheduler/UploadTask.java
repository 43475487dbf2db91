/*
 * Sends stored records and prunes the database in pages. upload first requires canUpload to pass.
 * For each page it deletes expired rows, queries a page and checks each record's URL through
 * HttpUtils, splitting ids into delivered and not delivered. Delivered ids are deleted and the
 * rest are updated. It stops on an empty page, on the last page or at its iteration cap, and logs
 * any Throwable instead of throwing it.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.entry.EventRecord;
import com.xiaomi.onetrack.util.FeatureGate;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder2;

import java.util.ArrayList;

public class UploadTask {
    private static final String unusedTag = null;

    public static void upload() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger.debug(StringDecoder2.decode(new byte[] {}, 187), StringDecoder.decode(new byte[] {}, 67));
            // process at most 21 batches per run
            int i = 0;
            while (i <= 20) {
                EventDatabase.getInstance().deleteExpired();
                QueryResult result = EventDatabase.getInstance().queryRecords();
                // A null result, a null list or an empty list all end the run.
                if (result == null || result.records == null || result.records.size() <= 0) {
                    Logger.debug(StringDecoder2.decode(new byte[] {105, 6, 106, 6, 111, 1, 102, 51, 67, 47, 64, 33, 69, 32, 82}, 57), StringDecoder.decode(new byte[] {}, 243));
                    return;
                }
                ArrayList<Integer> deleteIds = new ArrayList<>();
                ArrayList<Integer> updateIds = new ArrayList<>();
                for (EventRecord tip : result.records) {
                    // Requests are made one at a time on the calling thread. Example: with records
                    // of ids 4, 7 and 9 where only 7 fails, ids 4 and 9 go to deleteByIds and 7
                    // goes to updateRecords.
                    if (HttpUtils.checkUrlAvailable(tip.getName())) {
                        deleteIds.add(Integer.valueOf(tip.getType()));
                    } else {
                        updateIds.add(Integer.valueOf(tip.getType()));
                    }
                }
                if (deleteIds.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(deleteIds);
                }
                if (updateIds.size() > 0) {
                    EventDatabase.getInstance().updateRecords(updateIds);
                }
                i++;
                if (result.isLastPage) {
                    Logger.debug(StringDecoder2.decode(new byte[] {89, 54, 90, 54, 95, 49, 86, 3, 115, 31, 112, 17, 117, 16, 98}, 9), StringDecoder2.decode(new byte[] {}, 177));
                    return;
                }
            }
        } catch (Throwable e2) {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 85), StringDecoder.decode(new byte[] {}, 46) + e2.getMessage());
        }
    }

    /**
     * Checks run in order: feature gate, then connectivity, then stored record count, so the
     * database is queried only when the first two pass. A count of 0 means there is nothing to
     * send.
     */
    private static boolean canUpload() {
        if (FeatureGate.isDisabled(StringDecoder.decode(new byte[] {}, 89))) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 14), StringDecoder2.decode(new byte[] {}, 93));
            return false;
        } else if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecoder.decode(new byte[] {}, 222), StringDecoder2.decode(new byte[] {}, 156));
            return false;
        } else if (EventDatabase.getInstance().getRecordCount() != 0L) {
            return true;
        } else {
            Logger.debug(StringDecoder2.decode(new byte[] {}, 86), StringDecoder2.decode(new byte[] {}, 90));
            return false;
        }
    }
}
