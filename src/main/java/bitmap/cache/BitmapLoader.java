package bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.device.info.LogUtils;
import app.singleton.Singleton;
import app.helper.DigestUtils;
import app.helper.GlobalContext;
import app.helper.ThreadPools;

import app.text.strings.codec.decoder.StringDecoder;
import app.text.strings.codec.decoder.StringDecoder2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads bitmaps from urls and caches them on disk.
 *
 * <p>The loader keeps an LRU map from each url to the path of its cached file. If a bitmap is not
 * cached, it is fetched over http and stored to disk.
 */
public class BitmapLoader extends Singleton {

    /**
     * Client used for image requests.
     */
    public OkHttpClient httpClient = new OkHttpClient();

    /**
     * Maps each url to the path of its cached file.
     */
    public LruCache<String, String> memoryCache = new LruCache<String, String>(500);

    /**
     * Tracks callbacks keyed by url so multiple requests for same resource are combined.
     */
    public ConcurrentHashMap<String, Set<ImageCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Interface which defines the callbacks to receive bitmaps from remote urls.
     *
     * <p>Each callback provides the desired bitmap url and the requested bitmap.
     *
     * <p>Each loading request must provide an implementation of this interface.
     */
    public interface ImageCallback {
        /**
         * Called following successful delivery of a bitmap.
         *
         * @param url the url of the delivered bitmap.
         * @param bitmap the bitmap requested.
         */
        void onLoaded(String url, Bitmap bitmap);

        /**
         * Called following a failure delivering a bitmap.
         *
         * @param url the requested bitmap url.
         * @param error the description of the failure.
         */
        void onError(String url, String error);
    }

    /**
     * Returns the shared instance of BitmapLoader.
     */
    public static BitmapLoader getInstance() {
        return (BitmapLoader) Singleton.getInstance(BitmapLoader.class);
    }

    /**
     * Loads the bitmap for the url from the disk cache or over http and delivers it to the callback.
     *
     * <p>Requests for a url that is already pending are combined.
     *
     * @param context the calling context.
     * @param url the url of the image to request.
     * @param imageCallback the callback which receives the result.
     *
     */
    public void load(Context context, String url, ImageCallback imageCallback) {
        // Cached urls are loaded from disk.
        if (isCached(url)) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 150) + url);
            loadFromDisk(url, imageCallback);
        } else if (pendingCallbacks.containsKey(url)) {
            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 20) + url);
            Set<ImageCallback> callbacks = pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new HashSet<ImageCallback>();
            }
            callbacks.add(imageCallback);
            return;
        } else {
            try {
                // The last path segment of the url is URL-encoded when needed.
                String temp = url;

                int index = temp.lastIndexOf(StringDecoder2.decode(new byte[]{}, 142)) + 1;
                if (index > 0) {
                    String resourceName = temp.substring(index);
                    if (needsEncoding(resourceName)) {
                        resourceName = URLEncoder.encode(resourceName, StringDecoder2.decode(new byte[]{}, 103));
                    }

                    temp = url.substring(0, index) + resourceName;
                }

                // Construct the http url request.
                Request.Builder builder = new Request.Builder();
                builder.get();
                Request request = builder.url(temp).build();
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 193) + url);
                LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 139) + temp);

                // Queue the request to fetch the bitmap from the url.
                Set<ImageCallback> callbacks = new HashSet<ImageCallback>();
                callbacks.add(imageCallback);
                pendingCallbacks.put(url, callbacks);

                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyError(url, StringDecoder2.decode(new byte[]{}, 242) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                      try {
                          byte[] bytes = response.body().bytes();
                          BitmapFactory.Options opt = new BitmapFactory.Options();
                          opt.inJustDecodeBounds = true;
                          ByteArrayInputStream in = new ByteArrayInputStream(bytes);
                          BitmapFactory.decodeStream(in, null, opt);
                          in.close();
                          int compressRate = bytes.length / 81920 - 1; // 80kb
                          int sampleSize = computePowerOfTwoSampleSize(opt, -1, 4096 * 64);
                          opt.inSampleSize = sampleSize;
                           if (sampleSize > 1) {
                             compressRate = (bytes.length / (sampleSize * sampleSize)) / 81920 - 1;
                           }

                         LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 84),
                                 StringDecoder.decode(new byte[]{}, 160) + getReadableSize(bytes.length));
                         if (compressRate > 1) {
                              LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 121),
                                      StringDecoder2.decode(new byte[]{}, 246) +
                                      opt.inSampleSize);
                            }


                              opt.inJustDecodeBounds = false;
                             if (sampleSize >= 2 || compressRate >= 0) {
                                 // Large images are decoded sampled, then compressed and cached.
                                 in = new ByteArrayInputStream(bytes);
                                 Bitmap bm = BitmapFactory.decodeStream(in, null, opt);
                                 in.close();
                                 if (bm != null) {
                                     LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 64),
                                             StringDecoder.decode(new byte[]{}, 34));
                                     compressAndCache(context, 90, url, bm);
                                     notifyBitmapLoaded(url, bm);
                                     return;
                                 }
                             } else {
                              LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 243),
                                      StringDecoder.decode(new byte[]{}, 98));

                                writeToDisk(context, url, bytes);
                                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 184),
                                        StringDecoder2.decode(new byte[]{}, 54) + memoryCache.get(url));
                                File file = new File(memoryCache.get(url));
                              LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 86),
                                      file.exists() + StringDecoder2.decode(new byte[]{}, 130) + memoryCache.get(url)
                                      + StringDecoder.decode(new byte[]{}, 6) + file.getTotalSpace());

                              if (BitmapFactory.decodeFile(memoryCache.get(url)) == null) {
                                  LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 232),
                                          StringDecoder2.decode(new byte[]{}, 167));
                                  decodeBytes(bytes);
                              }

                                ByteArrayInputStream is = new ByteArrayInputStream(bytes);
                                Bitmap bm = BitmapFactory.decodeStream(is);
                                is.close();

                                  if (bm != null) {
                                      notifyBitmapLoaded(url, bm);
                                      return;
                                  }

                                  // Fall back to Glide when the bytes cannot be decoded directly.
                                  Future<Bitmap> submit = Glide.with(context).asBitmap().load(url).submit();
                                  Bitmap glideBitmap = null;
                                  try {
                                      glideBitmap = submit.get();
                                  } catch (Throwable ex2) {
                                      ex2.printStackTrace();
                                  }

                                  if (glideBitmap != null) {
                                      notifyBitmapLoaded(url, glideBitmap);
                                      return;
                                  }
                          }

                              notifyError(url, StringDecoder.decode(new byte[]{}, 152));


                      }catch(Throwable ex){
                          ex.printStackTrace();
                          notifyError(url, StringDecoder.decode(new byte[]{}, 168) + ex.getMessage());
                      }
                    }
                });
            } catch (Throwable ex2) {
                notifyError(url, StringDecoder2.decode(new byte[]{}, 226) + ex2.getMessage());
            }
        }
    }

    /**
     * Loads requested bitmap and posts back to callback.
     *
     * @param url the url of the bitmap requested.
     * @param imageCallback the callback which receives loaded bitmap notifications.
     */
    public final void loadFromDisk(final String url, final ImageCallback imageCallback) {
        if (memoryCache != null && memoryCache.get(url) != null) {
            ThreadPools.executor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            boolean exists = new File(memoryCache.get(url)).exists();
                            if (exists) {
                                try {
                                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 124),
                                            StringDecoder2.decode(new byte[]{}, 60) + memoryCache.get(url));
                                    final Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                                    LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 7),
                                            StringDecoder.decode(new byte[]{}, 89) + (bitmap == null));
                                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 200),
                                            StringDecoder.decode(new byte[]{}, 0) + bitmap.getByteCount()
                                            + StringDecoder2.decode(new byte[]{}, 33) + getReadableSize(
                                            bitmap.getByteCount()));
                                    if (bitmap != null) {
                                        GlobalContext.getMainHandler().post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            imageCallback.onLoaded(url, bitmap);
                                                        } catch (Throwable ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }

                                                }
                                        );
                                    }
                                } catch (Throwable ex) {
                                    imageCallback.onError(url,
                                            StringDecoder.decode(new byte[]{}, 7));
                                    ex.printStackTrace();
                                }
                            } else {
                                imageCallback.onError(url,
                                    StringDecoder.decode(new byte[]{}, 195));
                            }

                        }
                    }
            );
        } else {
            imageCallback.onError(url,
                    StringDecoder2.decode(new byte[]{}, 95));
        }
    }

    /**
     * Compresses the image bitmap and writes it to the disk cache.
     *
     * @param bitmap the bitmap to compress and cache.
     * @param url the url for caching in memory.
     */
    public final Bitmap compressAndCache(Context context, int cacheSize, String url, Bitmap bitmap) {
        int actualSize = cacheSize;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            if (bitmap.hasAlpha()) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 165),
                        StringDecoder.decode(new byte[]{}, 203));
                bitmap.compress(Bitmap.CompressFormat.PNG, actualSize, bos);

                if (bos.toByteArray().length > 80 * 1024) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 79),
                            StringDecoder.decode(new byte[]{}, 239) + formatSize(bos.toByteArray().length));

                    // Compute new size of the bitmap.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;

                    ByteArrayInputStream in = new ByteArrayInputStream(bos.toByteArray());
                    BitmapFactory.decodeStream(in, null, opt);

                    int sampleSize = computePowerOfTwoSampleSize(opt, -1, 4096 * 16);
                    opt.inSampleSize = sampleSize;
                    opt.inJustDecodeBounds = false;
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;

                    in = new ByteArrayInputStream(bos.toByteArray());
                    bitmap = BitmapFactory.decodeStream(in, null, opt);

                    bos.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, actualSize, bos);
                }
            } else {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 16),
                        StringDecoder2.decode(new byte[]{}, 114));

                int compressRate = 5;
                while (bos.toByteArray().length > 80 * 1024 && actualSize > compressRate || actualSize == 90) {
                    bos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, actualSize, bos);
                    actualSize -= compressRate;
                }
            }

            writeToDisk(context, url, bos.toByteArray());
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Notifies all callbacks with the bitmap and removes the queue.
     *
     * @param url the url of the bitmap requested.
     * @param bitmap the bitmap requested.
     */
    public final void notifyBitmapLoaded(final String url, final Bitmap bitmap) {

      if (pendingCallbacks.containsKey(url)) {
            GlobalContext.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        Set<ImageCallback> callbacks = pendingCallbacks.get(url);
                        if (callbacks != null && callbacks.size() > 0) {
                            for (ImageCallback callback : callbacks) {
                                try {
                                    Bitmap copyBitmap = bitmap.copy(
                                        Bitmap.Config.RGB_565, true);
                                    if (copyBitmap != null) {
                                      callback.onLoaded(url, copyBitmap);
                                    } else {
                                      callback.onError(url, StringDecoder2.decode(new byte[]{}, 145));
                                    }
                                } catch (Exception e) {
                                  callback.onError(url, StringDecoder.decode(new byte[]{}, 173));
                                }
                            }

                            callbacks.clear();

                              if (bitmap != null && !bitmap.isRecycled()) {
                                  bitmap.recycle();
                              }
                        }

                        removePending(url);
                    }
                }
            );
        }
    }

    /**
     * Notifies all callback with an error.
     *
     * @param url the url of the bitmap requested.
     * @param error the error which prevented the bitmap from being notified.
     */
    public final void notifyError(final String url, final String error) {
        if (pendingCallbacks.containsKey(url)) {
            GlobalContext.getMainHandler().post(
                    new Runnable() {
                        @Override
                        public void run() {
                            Set<ImageCallback> callbacks = pendingCallbacks.get(url);
                            if (callbacks != null && callbacks.size() > 0) {
                                for (ImageCallback callback : callbacks) {
                                    callback.onError(url, error);
                                }

                                callbacks.clear();
                            }

                            removePending(url);
                        }
                    }
            );
        }
    }

    /**
     * Removes the queued notification callbacks for the given url.
     *
     * @param url the url to use as a unique key for the queue of pending notification callbacks.
     */
    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * Returns whether the url has a cached file that can be decoded.
     *
     * @param url the url to look up.
     */
    public final boolean isCached(String url) {
        boolean ret = memoryCache.get(url) != null;
        if (ret) {
            ret = BitmapFactory.decodeFile(memoryCache.get(url)) != null;
        }

        return ret;
    }

    /**
     * Returns the size as a readable string.
     *
     * @param size the byte size.
     * @return Readable string
     */
    public static String getReadableSize(long size) {
        return formatSize(size);
    }

    /**
     * Formats the size as a readable string.
     *
     * @param size the byte size.
     * @return Readable string
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat(StringDecoder.decode(new byte[]{}, 126));
        if (size == 0) {
            return StringDecoder2.decode(new byte[]{}, 176);
        } else if (size < 1024) {
            return format.format((double) size) + StringDecoder.decode(new byte[]{}, 251);
        } else if (size < 1024 * 1024) {
            return format.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 147);
        } else if (size >= 1024 * 1024 * 1024) {
            return format.format(((double) size / (1024 * 1024 * 1024))) + StringDecoder2.decode(new byte[]{}, 132);
        }

        return format.format((double) size / (1024 * 1024)) + StringDecoder.decode(new byte[]{}, 155);
    }

    /**
     * Decodes the bytes into a bitmap without sampling.
     *
     * @param data the encoded image.
     * @return the decoded bitmap, or null.
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream in = new ByteArrayInputStream(data);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(in, null, options)).get();
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int computePowerOfTwoSampleSize(BitmapFactory.Options opts, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(opts, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Computes and returns a sample size.
     *
     * @param options the bitmap options which contain the original image size.
     * @param minSideLength the minimum side length.
     * @param maxNumOfPixels the maximum pixels.
     * @return the sample size.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Write the data of the bitmap for the specified URL key.
     *
     * @param data the data of the bitmap
     */
    public final void writeToDisk(Context context, String url, byte[] data) {
        File dirOut = context.getDir(StringDecoder2.decode(new byte[]{}, 131), 0);
        ensureDirectory(dirOut);

        try {
            File fileDown = new File(dirOut.getAbsolutePath(), DigestUtils.digestString(url));

            LogUtils.logInfo(StringDecoder2.decode(new byte[]{}, 192),
                    StringDecoder.decode(new byte[]{}, 197) + fileDown.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(fileDown);
            fos.write(data);

            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 20),
                    StringDecoder.decode(new byte[]{}, 216) + formatSize(fileDown.length()));
            fos.flush();
            fos.close();

            memoryCache.put(url, fileDown.getAbsolutePath());
        } catch (IOException ex2) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 154),
                    StringDecoder2.decode(new byte[]{}, 225) + ex2.getMessage());
        }
    }

    /**
     * Creates the cache directory, or deletes its files when the memory cache is empty.
     *
     * @param dirIn the cache path.
     */
    public final void ensureDirectory(File dirIn) {
        if (!dirIn.exists()) {
            dirIn.mkdirs();
            return;
        }

        if (memoryCache.size() == 0) {
            File[] files = dirIn.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Checks whether the resource name must be URL-encoded.
     * @param path the resource name
     * @return true if the name must be encoded
     */
    public boolean needsEncoding(String path) {
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, 168));
        Matcher m = p.matcher(path);
        return m.find();
    }
}
