/*
 * Contract through which a download task reports success, with the pre-cache flag, or an error
 * code.
 */
package app.cache.download;

public interface DownloadListener2 {
    /**
     * 下载成功
     *
     * @param needPreCache  是否需要预加载
     */
    void onDownloadSuccess(String cacheFilePath, boolean needPreCache);

    /**
     * 下载失败
     */
    void onDownloadFailed(String cacheFilePath, int errorCode);
}
