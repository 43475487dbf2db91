package app.cache.download;

// A disk cache of downloaded files keyed by URL: the file name kept for a key, an edit opened on its file and then committed or aborted, and the path of its cached file.
public interface KeyValueStore {

    String getFileName(String key);

    boolean finishEdit(String key, boolean commit);

    String beginEdit(String key);

    String getCachedPath(String key);
}
