/*
 * Adapts a Glide DiskLruCache to KeyValueStore. Raw keys are mapped to cache keys by md5Key, while
 * open editors are kept under the raw key. beginEdit hands out the file path of a new editor,
 * finishEdit commits or aborts it, and getCachedPath reads committed entries; failures are logged
 * and turned into null or false.
 */
package app.cache.download;

import com.bumptech.glide.disklrucache.DiskLruCache;

import app.helper.DigestUtils;
import app.helper.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements KeyValueStore {
    public DiskLruCache cache;

    /**
     * Editors opened by beginEdit, keyed by raw key, until finishEdit ends them.
     */
    public ConcurrentHashMap<String, DiskLruCache.Editor> editors = new ConcurrentHashMap<>();

    @Override
    public String getFileName(String key) {
        return md5Key(key) + StringDecoder.decode(new byte[]{}, 165);
    }

    @Override
    public boolean finishEdit(String key, boolean commit) {
        DiskLruCache.Editor editor = editors.get(key);
        // Removed before commit or abort, so even a failing finish frees the key for the next
        // beginEdit.
        editors.remove(key);
        if (editor != null) {
            try {
                if (commit) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                if (cache == null) {
                    return false;
                }
                cache.flush();
            } catch (Exception e) {
                Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 186), e);
                return false;
            }
        }
        // Also true with no registered editor or after an abort, so true means nothing failed, not
        // that data was stored.
        return true;
    }

    @Override
    public String beginEdit(String key) {
        try {
            if (cache == null) {
                return null;
            }
            // DiskLruCache.edit gives null while another edit of this entry is open.
            DiskLruCache.Editor editor = cache.edit(md5Key(key));
            if (editor != null) {
                // Only the call that registers the editor gets a path; a key already being edited
                // yields null.
                if (editors.putIfAbsent(key, editor) == null) {
                    return editor.getFile(0).getAbsolutePath();
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 218), e);
        }
        return null;
    }

    @Override
    public String getCachedPath(String key) {
        String filePath = null;
        try {
            if (cache == null) {
                return null;
            }
            DiskLruCache.Value snapshot = cache.get(md5Key(key));
            if (snapshot != null) {
                filePath = snapshot.getFile(0).getAbsolutePath();
                cache.flush();
            }
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 33), e);
        }
        return filePath;
    }

    public final String md5Key(String key) {
        return DigestUtils.digestString(key);
    }

    public static DiskCacheStore create(String filePath, long maxSize) {
        try {
            DiskCacheStore diskCacheStore = new DiskCacheStore();
            // One value per entry, so every entry is a single file at index 0, as used above.
            diskCacheStore.cache = DiskLruCache.open(new File(filePath), 1, 1, maxSize);
            return diskCacheStore;
        } catch (Exception e) {
            Logger.logErrorWithError(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 127), e);
        }
        return null;
    }
}
