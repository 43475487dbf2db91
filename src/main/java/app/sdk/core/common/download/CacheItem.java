package app.sdk.core.common.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.notify.NotificationHelper;
import app.device.info.LogUtils;
import app.device.info.PrefsHelper;
import app.shared.strings.common.codec.StringDecoder;
import app.shared.strings.common.codec.StringDecoder2;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CacheItem {
    public static CacheItem instance = null;
    public Context context;
    public HashMap<Long, DownloadTask> tasks;
    public HashMap<Long,DownloadListener2> listeners;
    public HashMap<String,Boolean> resumableByUrl;
    public HashMap<String,Boolean> wifiOnlyByUrl;
    public CacheItem(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        resumableByUrl = new HashMap<>();
        wifiOnlyByUrl = new HashMap<>();
        listeners = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    public static CacheItem getInstance(Context context) {
        if(instance ==null) {
            instance = new CacheItem(context);
        }
        return instance;
    }

    public final long enqueue(DownloadTask task) {

        String name = DownloadTask.getName(task);
        String directory = DownloadTask.getDirectory(task);
        String url = DownloadTask.getUrl(task);
        String fileName = "";

        int idx = url.indexOf(StringDecoder2.decode(new byte[]{}, 14));
        if(idx != -1) {
            fileName = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, 77)) + 1);
        }
        if(fileName.contains(StringDecoder.decode(new byte[]{}, 105))) {
            fileName = fileName.replaceAll(StringDecoder.decode(new byte[]{}, 90), "");
        }
        LogUtils.logWarn(StringDecoder.decode(new byte[]{}, 47),StringDecoder.decode(new byte[]{}, 93) + fileName);
        File file;
        if(!TextUtils.isEmpty(directory)) {
            file = new File(directory, fileName);
        } else {
            String filePath = getCachePath(context);
            file = new File(filePath, fileName);
        }

        if(!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Task id is the URL hash narrowed to an int
        long hash = NotificationHelper.getInstance(context).hashBytes(url.getBytes());
        long id = (int) (hash & 0xFFFFFFFF);
        if (tasks.containsKey(id)) {
            cancelWork(id);
        }
        tasks.put(id, task);

        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 68), url)
                .putString(StringDecoder.decode(new byte[]{}, 22), file.getPath())
                .putLong(StringDecoder.decode(new byte[]{}, 221), id)
                .putBoolean(StringDecoder.decode(new byte[]{}, 252), DownloadTask.isWifiOnly(task))
                .putInt(StringDecoder.decode(new byte[]{}, 3), DownloadTask.getPriority(task))
                .putInt(StringDecoder.decode(new byte[]{}, 122), DownloadTask.getMaxRetries(task))
                .putBoolean(StringDecoder.decode(new byte[]{}, 65), DownloadTask.isResumable(task))
                .putString(StringDecoder.decode(new byte[]{}, 20), name)
                .putString(StringDecoder2.decode(new byte[]{}, 213), DownloadTask.getTitle(task))
                .build();

        OneTimeWorkRequest downloadRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(id))
                .setInputData(data)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, downloadRequest);

        String key = StringDecoder.decode(new byte[]{}, 98);
        PrefsHelper.putString(key, StringDecoder2.decode(new byte[]{}, 196), String.valueOf(id));

        return id;
    }

    public long startTask(DownloadTask task) {
        long id = 0;
        if(task!=null) {
            String url = DownloadTask.getUrl(task);
            resumableByUrl.put(url,DownloadTask.isResumable(task));
            wifiOnlyByUrl.put(url, DownloadTask.isWifiOnly(task));
            if(TextUtils.isEmpty(DownloadTask.getName(task))) {
                task.setName(String.valueOf(System.currentTimeMillis()));
            }
            id = enqueue(task);
        }
        return id;
    }

    public void cancelByUrl(String url) {
        try {
            long taskId = 0;
            if (tasks != null) {
                for(long id : tasks.keySet()) {
                    DownloadTask task = tasks.get(id);
                    String _url = DownloadTask.getUrl(task);
                    if (!TextUtils.isEmpty(_url)) {
                        if (url.equals(_url)) {
                            taskId = id;
                            break;
                        }

                    }
                }
            }

            if(wifiOnlyByUrl!=null && wifiOnlyByUrl.containsKey(url) && wifiOnlyByUrl.get(url)) {
                NotificationHelper.getInstance(context).cancelByTag(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));

            if(listeners!=null&&listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if(tasks!=null&& tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }
            if(resumableByUrl!=null && resumableByUrl.containsKey(url)) {
                resumableByUrl.remove(url);
            }
            if(wifiOnlyByUrl!=null && wifiOnlyByUrl.containsKey(url)) {
                wifiOnlyByUrl.remove(url);
            }
        } catch (IllegalArgumentException exception) {

        }
    }

    public void registerListener(long id,DownloadListener2 listener) {
        listeners.put(id,listener);
    }

    public final void cancelWork(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));

        if(listeners!=null&&listeners.containsKey(id)) {
            listeners.remove(id);
        }
    }

    public final String getCachePath(Context context) {
        StringBuilder res = new StringBuilder();
        File file = context.getExternalCacheDir();
        if (file != null) {
            res.append(file.getPath());
        } else {
            res.append(context.getCacheDir().getPath());
        }
        res.append(StringDecoder2.decode(new byte[]{}, 27));
        return res.toString();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if(event!=null) {
            DownloadListener2 listener = listeners.get(event.getTaskId());
            if(listener!=null) {
                listener.onEvent(event);
            }
        }
    }
    public static class DownloadTask {
        // mandatory properties
        public String url;

        // optional properties
        public String directory = "";
        public boolean resumable;
        public boolean wifiOnly;
        public String name;
        public int priority = 1;
        public int maxRetries = 1;
        public String title = "";


        public DownloadTask(String url) {
            this.url = url;
        }

        public static String getUrl(DownloadTask task) {
            return task.url;
        }

        public static String getTitle(DownloadTask task) {
            return task.title;
        }

        public static String getDirectory(DownloadTask task) {
            return task.directory;
        }

        public static int getPriority(DownloadTask task) {
            return task.priority;
        }
        public static String getName(DownloadTask task) {
            return task.name;
        }

        public static int getMaxRetries(DownloadTask task) {
            return task.maxRetries;
        }


        public static boolean isWifiOnly(DownloadTask task) {
            return task.wifiOnly;
        }

        public static boolean isResumable(DownloadTask task) {
            return task.resumable;
        }

        public DownloadTask setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadTask setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public DownloadTask setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadTask setTitle(String title) {

            this.title = title;
            return this;
        }

        public DownloadTask setMaxRetries(int maxRetries) {

            this.maxRetries = maxRetries;
            return this;
        }
    }
    public interface DownloadListener2 {
        void onEvent(DownloadEvent event);
    }
}
