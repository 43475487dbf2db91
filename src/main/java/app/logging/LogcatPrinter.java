/*
 * Writes log entries to Android logcat under a fixed tag joined with a caller-supplied sub-tag,
 * and picks the Log method by priority. An entry is written when the printer is enabled or when
 * logcat reports the tag loggable at that priority. Only in the loggable case is the message
 * prefixed with the caller's class, method and line.
 */
package app.logging;

import android.util.Log;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class LogcatPrinter implements LogPrinter {
    public boolean enabled = true;
    public String tag = StringDecoder.decode(new byte[]{}, 198);

    @Override
    public void print(int priority, String subTag, String msg, Throwable tr) {
        boolean loggable = Log.isLoggable(this.tag, priority);
        if (this.enabled || loggable) {
            String log = msg;
            if (loggable) {
                // Prefix the message with the caller's class, method and line
                StackTraceElement targetElement = Thread.currentThread().getStackTrace()[5];
                // Index 5 counts a fixed number of frames above the current one, so reaching print
                // through a deeper or shallower call chain names a different caller.
                String callerClassName = targetElement.getClassName();
                String callerMethodName = targetElement.getMethodName();
                int callerLineNumber = targetElement.getLineNumber();
                StringBuilder builder = new StringBuilder();
                // Keeps only the text after the last separator, and when the separator is absent
                // lastIndexOf gives -1, so the whole name is kept.
                builder.append(callerClassName.substring(callerClassName.lastIndexOf(StringDecoder.decode(new byte[]{}, 55)) + 1));
                builder.append(StringDecoder.decode(new byte[]{}, 130));
                builder.append(callerMethodName);
                builder.append(StringDecoder.decode(new byte[]{}, 52));
                builder.append(callerLineNumber);
                builder.append(StringDecoder2.decode(new byte[]{34}, 2));
                builder.append(msg);
                log = builder.toString();
            }
            // The sub-tag is joined with no separator between it and the tag.
            String fullTag = tag + subTag;
            switch (priority) {
                case Log.VERBOSE:
                    Log.v(fullTag, log, tr);
                    return;
                case Log.DEBUG:
                    Log.d(fullTag, log, tr);
                    return;
                case Log.INFO:
                    Log.i(fullTag, log, tr);
                    return;
                case Log.WARN:
                    Log.w(fullTag, log, tr);
                    return;
                case Log.ERROR:
                    Log.e(fullTag, log, tr);
                    return;
                default:
                    // Priorities outside the five standard levels log at info and drop the
                    // throwable.
                    Log.i(fullTag, log);
                    return;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
