/*
 * Writes to Android's Log under tags built by buildTag, checking each call against the static
 * logLevel (0 error, 1 warn, 2 info, 3 debug). Plain messages go through printChunked, which
 * splits long text into 3000-character pieces. The WithError variants log once with a stack trace
 * whose IP addresses formatThrowable has masked. setVerbose moves logLevel between 1 and 1000, and
 * tagPrefix and userId, when set, are added to every tag.
 */
package app.helper;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.regex.Matcher;

public class Logger {

    public static int  logLevel    = 1; // 0,1,2,3...
    /**
     * Captured at class load so that buildTag can recognise calls on the main thread by comparing
     * thread ids.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String baseTag    = StringDecoder.decode(new byte[]{}, 190);

    public static String tagPrefix;
    /**
     * volatile so that a value set on one thread is seen by buildTag running on other threads.
     */
    public volatile static String userId;

    public static String buildTag(String tag) {
        // The thread label is a fixed marker on the main thread; on other threads it is the thread
        // name, or the numeric thread id when the name is empty.
        String from     = mainThreadId == Thread.currentThread().getId() ? StringDecoder2.decode(new byte[]{}, 9) :
                TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) :
                        Thread.currentThread().getName();

        StringBuilder sb = new StringBuilder();
        sb.append(baseTag)
          .append(StringDecoder.decode(new byte[]{}, 179))
          .append(tag)
          .append(StringDecoder2.decode(new byte[]{}, 74));

        // The tagPrefix and userId sections are added only when they are non-empty, so the tag's
        // shape depends on what has been set.
        if (!TextUtils.isEmpty(tagPrefix)) {
            sb.append(tagPrefix)
              .append(StringDecoder2.decode(new byte[]{}, 139));
        }

        if (!TextUtils.isEmpty(userId)) {
            sb.append(StringDecoder2.decode(new byte[]{}, 135))
              .append(userId)
              .append(StringDecoder2.decode(new byte[]{}, 203))
              .append(StringDecoder2.decode(new byte[]{}, 29));
        }

        sb.append(StringDecoder.decode(new byte[]{}, 95))
          .append(from)
          .append(StringDecoder2.decode(new byte[]{}, 140));

        return sb.toString();
    }

    public static void logErrorWithError(String tag, String msg, Throwable e) {
        // setVerbose never sets logLevel below 1, so error and warning output passes these checks
        // unless logLevel is assigned directly.
        if (logLevel >= 0) {
            Log.e(buildTag(tag), formatThrowable(msg, e));
        }
    }

    public static String formatThrowable(String msg, Throwable e) {
        // 替换堆栈信息中的IP地址
        String stackTrace = android.util.Log.getStackTraceString(e);
        // Every match of Patterns.IP_ADDRESS in the stack trace is replaced by the same
        // replacement text before logging.
        Matcher matcher   = Patterns.IP_ADDRESS.matcher(stackTrace);
        String filtered   = matcher.replaceAll(StringDecoder2.decode(new byte[]{}, 229));

        // msg is concatenated as given, so a null msg shows up as the text "null".
        return msg + StringDecoder2.decode(new byte[]{}, 49) + filtered;
    }

    public static void logWarningWithError(String tag, String msg, Throwable e) {
        if (logLevel >= 1) {
            Log.w(buildTag(tag), formatThrowable(msg, e));
        }
    }

    public static void logDebugWithError(String tag, String msg, Throwable e) {
        if (logLevel >= 3) {
            android.util.Log.d(buildTag(tag), formatThrowable(msg, e));
        }
    }

    public static void logInfoWithError(String tag, String msg, Throwable e) {
        if (logLevel >= 2) {
            android.util.Log.i(buildTag(tag), formatThrowable(msg, e));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel >= 2) {
            printChunked(buildTag(tag), msg, 2);
        }
    }

    /**
     * 分段输出日志，logLevel: 0=error, 1=warn, 2=info, 3=debug, 4=verbose
     */
    public static void printChunked(String tag, String msg, int logLevel) {
        // Null or empty messages produce no output at all.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // 单次输出 3000 个字符
        final int chunkSize = 3000;
        // count is the number of full chunks and the loop runs count+1 times. For a length of
        // 7000, count is 2 and the chunks are [0,3000), [3000,6000) and [6000,7000). For a length
        // of 6000, the third pass has pos 6000, which equals the limit, so the guard skips an
        // empty chunk.
        final int count = msg.length() / chunkSize;
        for (int i = 0; i <= count; i++) {
            int pos = i * chunkSize;
            if (pos < Math.min(msg.length(), (i + 1) * chunkSize)) {
                String logMsg = msg.substring(pos, Math.min(msg.length(), (i + 1) * chunkSize));
                // The logLevel parameter shadows the static field and only picks the Log method;
                // values outside 0 to 4 print nothing.
                switch (logLevel) {
                    case 3:
                        android.util.Log.d(tag, logMsg);
                        break;
                    case 0:
                        android.util.Log.e(tag, logMsg);
                        break;
                    case 2:
                        android.util.Log.i(tag, logMsg);
                        break;
                    case 4:
                        android.util.Log.v(tag, logMsg);
                        break;
                    case 1:
                        android.util.Log.w(tag, logMsg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void logWarning(String tag, String msg) {
        if (logLevel >= 1) {
            printChunked(buildTag(tag), msg, 1);
        }
    }

    public static void logDebugObjects(String tag, Object... objects) {
        // Null elements are skipped and the rest are joined with no separator, so ("a", null, 3)
        // logs "a3".
        if (logLevel >= 3 && objects != null) {
            StringBuilder content = new StringBuilder();
            for (Object object : objects) {
                if (object != null) {
                    content.append(object.toString());
                }
            }
            logDebug(tag, content.toString());
        }
    }

    public static void logError(String tag, String msg) {
        if (logLevel >= 0) {
            printChunked(buildTag(tag), msg, 0);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (logLevel >= 3) {
            printChunked(buildTag(tag), msg, 3);
        }
    }

    public static void setVerbose(boolean verbose) {
        // 非调试时只保留最小日志级别
        logLevel = verbose ? 1000 : 1;
    }

}
