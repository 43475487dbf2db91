/*
 * Creates two shared executors when the class loads: a general pool for asynchronous tasks and a
 * single-thread scheduler for delayed or periodic work. Both use thread factories that give their
 * threads names, and the general pool's threads are numbered from 1 upward.
 */
package app.helper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类，用于管理异步任务和定时任务
 */
public class ThreadPools {

    // 核心线程数为CPU数量+1，最大线程数为CPU数量*2+1
    public static final ExecutorService executor;

    // 定时任务调度线程池
    public static final ScheduledExecutorService scheduler;

    static {
        // 获取可用的处理器核心数
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // 确保至少按4个CPU计算
        int cpu = Math.max(cpuCount, 4);
        // 计算线程池大小
        int corePoolSize = cpu + 1;
        // With cpu at least 4, the pool has at least 5 core and at most 9 threads at the floor; 8
        // processors give 9 core and 17 maximum threads.
        int maximumPoolSize = cpu * 2 + 1;
        // Measured in seconds: threads above the core count exit after one idle second. With a
        // 256-slot queue, extra threads start only once the queue is full. Once all maximum
        // threads are also busy, DiscardPolicy drops new tasks without throwing.
        int keepAliveTime = 1;

        // 创建线程工厂，用于命名线程
        ThreadFactory threadFactory = new ThreadFactory() {
            // One counter is shared by every thread this factory creates, so the numbers in thread
            // names increase across the pool's lifetime.
            public final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, 250) + threadCounter.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY + 2);
                return thread;
            }
        };

        // 创建线程池，设置拒绝策略为丢弃策略
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256), threadFactory, new ThreadPoolExecutor.DiscardPolicy());

        // 创建定时任务线程池
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, StringDecoder2.decode(new byte[]{}, 25));
                // Scheduled tasks run one at a time on this single low-priority thread, so a long
                // task delays the ones after it.
                thread.setPriority(Thread.MIN_PRIORITY);
                return thread;
            }
        });
    }

}
