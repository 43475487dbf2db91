/*
 * Central log entry point reached through a lazily created singleton. log() first hands each
 * message unchanged to an optional custom printer, then passes it to the logcat printer in pieces
 * of at most 3000 characters. setEnabled only flips the logcat printer's own switch and leaves the
 * custom printer as it is.
 */
package app.logging;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    public volatile static Logger instance;
    public static ReentrantLock lock = new ReentrantLock();
    public LogPrinter customPrinter;
    public LogcatPrinter logcatPrinter = new LogcatPrinter();

    public static Logger getInstance() {
        // Double-checked locking on a volatile field, so only the first callers take the lock and
        // all of them get the same instance.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int priority, String subTag, String msg, Throwable tr) {
        if (this.customPrinter != null) {
            this.customPrinter.print(priority, subTag, msg, tr);
        }
        // Null or empty messages still reach the custom printer but are never sent to logcat.
        if (this.logcatPrinter != null && !TextUtils.isEmpty(msg)) {
            // Split long messages into 3000-character segments; the last one takes the remainder
            int length = msg.length();
            // Ceiling division, e.g. 7000 characters gives (7000+2999)/3000 = 3 segments: 0 to
            // 3000, 3000 to 6000 and 6000 to 7000.
            int countOfSub = (length + 2999) / 3000;
            if (countOfSub >= 1) {
                for (int index = 0; index < countOfSub; index++) {
                    String sub;
                    if (index == countOfSub - 1) {
                        sub = msg.substring(index * 3000);
                    } else {
                        sub = msg.substring(index * 3000, (index + 1) * 3000);
                    }
                    // The same throwable goes with every segment, so its stack trace is printed
                    // once per segment.
                    this.logcatPrinter.print(priority, subTag, sub, tr);
                }
                return;
            }
            this.logcatPrinter.print(priority, subTag, msg, tr);
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.logcatPrinter != null) {
            this.logcatPrinter.setEnabled(enabled);
        }
    }
}
