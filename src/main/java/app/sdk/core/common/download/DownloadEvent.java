/*
 * The result message for one download: the task id from the worker's input, DONE or FAILED, and
 * the file path.
 */
package app.sdk.core.common.download;

// What DownloadWorker tells CacheItem's listeners through EventBus.
public class DownloadEvent {
    public static final int DONE = 1;
    /**
     * FAILED is posted only once the worker has no retries left.
     */
    public static final int FAILED = -1;

    public final long taskId;
    public final int state;
    public final String path;

    public DownloadEvent(long taskId, int state, String path) {
        this.taskId = taskId;
        this.state = state;
        this.path = path;
    }

    public long getTaskId() {
        return taskId;
    }
}
