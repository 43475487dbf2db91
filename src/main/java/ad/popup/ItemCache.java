/*
 * Keeps a list of CacheItem records as one JSON string in a PrefsStore that is created on first
 * use, next to a stored item count and a timestamp. saveItems merges incoming items with the
 * stored list, sorts the result by request time and writes both the JSON and its size. loadItems
 * parses that JSON back, and getFirstItem and removeItem work on what it returns. Every method is
 * static and reaches the shared store through getStore.
 */
package ad.popup;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import com.google.gson.reflect.TypeToken;

import app.sdk.ads.core.impl.activate.CacheItem;
import lib.obfuscation.strings.codec.runtime.StringDecoder;
import lib.obfuscation.strings.codec.runtime.StringDecoder2;
import app.helper.Logger;
import app.helper.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ItemCache {
    /**
     * Public, so code outside this class can replace it; getStore creates it only while it is
     * null.
     */
    public static PrefsStore store;

    /**
     * Returns the first non-null entry, which is the one with the earliest request time when the
     * list was written by saveItems. Returns null when nothing is stored, parsing fails, or every
     * entry is null.
     */
    public static CacheItem getFirstItem() {
        List<CacheItem> items = ItemCache.loadItems();
        if (items == null || items.isEmpty()) {
            return null;
        }

        int saveIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            CacheItem item = items.get(i);
            if (item != null) {
                saveIndex = i;
                break;
            }
        }
        if (saveIndex == -1) {
            return null;
        }

        return items.get(saveIndex);
    }

    /**
     * Matches on ad id with ==, not on equals, and gives the first matching index or -1; newItem
     * must not be null.
     */
    public static int indexOf(List<CacheItem> items, CacheItem newItem) {
        for (int i = 0; i < items.size(); i++) {
            CacheItem item = items.get(i);
            if (item != null && item.getAdId() == newItem.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns 0 when nothing has been stored under this key.
     */
    public static long getTimestamp() {
        return getStore().getLong(StringDecoder2.decode(new byte[]{}, 173), 0L);
    }

    /**
     * Null or empty input changes nothing.
     */
    public static void saveItems(List<CacheItem> items, boolean append) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<CacheItem> oldItems = ItemCache.loadItems();
        if (oldItems != null) {
            // With append false, stored entries stay and duplicates are possible: stored ids [1,2]
            // plus new [2,3] gives [1,2,2,3]. With append true, stored 2 is dropped first, giving
            // [1,2,3].
            if (append) {
                // Drop stored entries that share an ad id with the new ones
                List<CacheItem> removeList = new ArrayList<>();
                for (CacheItem item : items) {
                    int index = ItemCache.indexOf(oldItems, item);
                    if (index != -1) {
                        removeList.add(oldItems.get(index));
                    }
                }
                oldItems.removeAll(removeList);
            }
            oldItems.addAll(items);
            items = oldItems;
        }

        // When nothing was stored, this sorts the caller's own list in place. Collections.sort is
        // stable, so items with equal request times keep their order, stored ones before new ones.
        Collections.sort(items, new Comparator<CacheItem>() {
            @Override
            public int compare(CacheItem item, CacheItem item2) {
                if (item.getRequestTime() == item2.getRequestTime()) {
                    return 0;
                }
                return item.getRequestTime() < item2.getRequestTime() ? -1 : 1;
            }
        });

        String json = GsonHolder.getGson().toJson(items);
        getStore().putString(StringDecoder.decode(new byte[]{}, 127), json);
        // The saved count lets getCount and isEmpty answer without parsing the JSON.
        getStore().putInt(StringDecoder.decode(new byte[]{}, 62), items.size());
    }

    public static int getCount() {
        return getStore().getInt(StringDecoder.decode(new byte[]{}, 112), 0);
    }

    public static void removeItem(CacheItem item) {
        // Uses the saved count, so a list with a zero count is never touched here.
        if (ItemCache.isEmpty()) {
            return;
        }
        List<CacheItem> items = ItemCache.loadItems();
        if (items != null && !items.isEmpty()) {
            int saveIndex = ItemCache.indexOf(items, item);
            if (saveIndex == -1) {
                return;
            }
            items.remove(saveIndex);
            String json = GsonHolder.getGson().toJson(items);
            getStore().putString(StringDecoder2.decode(new byte[]{}, 122), json);
            getStore().putInt(StringDecoder2.decode(new byte[]{}, 222), items.size());
            return;
        }
        // Reached when the count is non-zero but no list could be loaded; zeroing it makes isEmpty
        // agree with the data.
        getStore().putInt(StringDecoder2.decode(new byte[]{}, 128), 0);
    }

    public static PrefsStore getStore() {
        if (store == null) {
            store = new PrefsStore(StringDecoder.decode(new byte[]{}, 243));
        }
        return store;
    }

    public static List<CacheItem> loadItems() {
        // Missing or empty text, or a parse error (logged), yields null rather than an empty list.
        String items = ItemCache.getStore().getString(StringDecoder2.decode(new byte[]{}, 206), null);
        if (TextUtils.isEmpty(items)) {
            return null;
        }
        List<CacheItem> arrayList = null;
        try {
            arrayList = GsonHolder.getGson().fromJson(items, new TypeToken<List<CacheItem>>() {}.getType());
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 37), e.getMessage());
        }
        return arrayList;
    }

    public static boolean isEmpty() {
        return ItemCache.getCount() == 0;
    }

    public static void setTimestamp(long time) {
        getStore().putLong(StringDecoder.decode(new byte[]{}, 9), time);
    }

    public static void clear() {
        ItemCache.getStore().clear();
    }
}
