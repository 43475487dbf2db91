/*
 * Provides one shared thread pool sized from the processor count, with at least 4 processors
 * assumed.
 */
package app.launch.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public static final ExecutorService executor;

    static {
        int count = Runtime.getRuntime().availableProcessors();
        // Example: 2 processors become 4, giving 5 core threads and at most 9. Threads beyond the
        // core count start only once the 128-slot queue is full; after that, submissions are
        // rejected under the default policy.
        if (count < 4) count = 4;
        executor = new ThreadPoolExecutor(
                count + 1,
                count * 2 + 1,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128)
        );
        Executors.newSingleThreadExecutor();
    }
}
