package app.cache.download;

public interface KeyValueStore {

    String getString(String key);

    boolean getBoolean(String key, boolean defaultValue);

    String getFilePath(String key);

    String getSavedKey(String key);
}
