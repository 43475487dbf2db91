/*
 * Formats log tags with the current thread and writes messages to android.util.Log, gated by the
 * static logLevel. error and debug build a tag with formatMessage and pass the message to
 * logChunks, which splits it into 3000-character pieces. debugVarargs joins its arguments first,
 * and errorWithStack writes a stack trace in a single Log.e call.
 */
package app.launch.core;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.text.codec.SecondaryStringDecoder;
import app.text.codec.StringDecoder;

public class Logger {
    /**
     * Read once when the class loads; formatMessage compares the calling thread's id with it.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String tag = SecondaryStringDecoder.decode(new byte[]{}, 29);
    /**
     * Threshold: error needs 0 or more and debug needs 3 or more, so with the default of 1 only
     * error and errorWithStack write anything.
     */
    public static int logLevel = 1;

    public static String formatMessage(String message) {
        String threadDesc;
        // The main thread gets a fixed label; other threads use their name, or their numeric id
        // when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadDesc = StringDecoder.decode(new byte[]{}, 182);
        } else {
            if (TextUtils.isEmpty(Thread.currentThread().getName())) {
                threadDesc = String.valueOf(Thread.currentThread().getId());
            } else {
                threadDesc = Thread.currentThread().getName();
            }
        }
        // The argument sits between the static tag and the thread label; callers pass their own
        // tag here and use the result as the Log tag.
        return tag + StringDecoder.decode(new byte[]{}, 24) + message + StringDecoder.decode(new byte[]{}, 55) + (TextUtils.isEmpty(null) ? "" : null + SecondaryStringDecoder.decode(new byte[]{}, 106)) + (TextUtils.isEmpty(null) ? "" : StringDecoder.decode(new byte[]{}, 14) + null + StringDecoder.decode(new byte[]{}, 17) + StringDecoder.decode(new byte[]{}, 183)) + StringDecoder.decode(new byte[]{}, 17) + threadDesc + SecondaryStringDecoder.decode(new byte[]{}, 132);
    }

    public static void error(String tag, final String message) {
        if (logLevel >= 0)
            logChunks(formatMessage(tag), message, 0);
    }

    public static void debugVarargs(String tag, Object... message) {
        if (logLevel >= 3) {
            StringBuilder builder = new StringBuilder();
            // Null arguments are dropped and the rest are joined without separators, so ("a",
            // null, 1) gives "a1"; debug then checks the level again.
            for (Object obj : message) {
                if (obj != null)
                    builder.append(obj.toString());
            }
            debug(tag, builder.toString());
        }
    }

    public static void errorWithStack(String tag, final String message, Throwable error) {
        if (logLevel >= 0) {
            String prefix = formatMessage(tag);
            // Substrings of the stack trace that match the IP address pattern are replaced before
            // logging.
            String token = Patterns.IP_ADDRESS
                    .matcher(Log.getStackTraceString(error))
                    .replaceAll(SecondaryStringDecoder.decode(new byte[]{}, 40));
            Log.e(prefix, message + StringDecoder.decode(new byte[]{}, 225) + token);
        }
    }

    // Logs content in 3000-char pieces; level 0..4 = error, warn, info, debug, verbose
    public static void logChunks(final String tag, final String content, final int level) {
        // Null or empty content writes nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        final int pageSize = 3000;
        // Example: 6500 characters give pageCount 2 and pieces 0-3000, 3000-6000 and 6000-6500; at
        // exactly 6000 the third piece would be empty and the start check below skips it.
        final int pageCount = content.length() / pageSize;

        for (int i = 0; i <= pageCount; i++) {
            int start = i * pageSize;
            int end = Math.min(
                    content.length(),
                    (i + 1) * pageSize
            );
            if (start >= end) {
                continue;
            }
            String str = content.substring(start, end);
            // Levels outside 0 to 4 write nothing.
            switch (level) {
                case 0:
                    Log.e(tag, str);
                    break;
                case 1:
                    Log.w(tag, str);
                    break;
                case 2:
                    Log.i(tag, str);
                    break;
                case 3:
                    Log.d(tag, str);
                    break;
                case 4:
                    Log.v(tag, str);
                    break;
            }
        }
    }

    public static void debug(String tag, final String message) {
        if (logLevel >= 3)
            logChunks(formatMessage(tag), message, 3);
    }
}
