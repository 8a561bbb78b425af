/*
 * Runs Runnables on one static ThreadPoolExecutor that is shared across the process, with threads
 * named from a counter. Up to 5 core threads run first, then up to 5 tasks wait in the bounded
 * queue. Only when that queue is full does the pool add threads, up to 100.
 */
package com.evrotia.goscreenlock.theme.zero.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {

    // //////////////////通过线程池管理线程////////////////////////
    private static final int CORE_POOL_SIZE = 5;

    private static final int MAX_POOL_SIZE = 100;

    /**
     * The executor reads this value in seconds, so a thread beyond the five core threads ends
     * after 10000 idle seconds.
     */
    private static final int KEEP_ALIVE_TIME = 1000 * 10;

    /**
     * The queue holds 5 tasks, so the 6th waiting task makes the pool start an extra thread.
     */
    private static BlockingQueue<Runnable> sWorkQueue = new ArrayBlockingQueue<Runnable>(CORE_POOL_SIZE);

    private static ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mInteger = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // getAndIncrement numbers the threads 0, 1, 2 and so on in creation order.
            return new Thread(r, "myThreadPool thread:" + mInteger.getAndIncrement());
        }
    };

    /* 通过这个来调用 */
    private static ThreadPoolExecutor sThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

    // 禁止初始化方法
    private ThreadPoolUtils() {

    }

    // 执行
    public static void execute(Runnable runnable) {
        // With 100 threads busy and 5 tasks queued, the default policy throws
        // RejectedExecutionException to the caller.
        sThreadPoolExecutor.execute(runnable);
    }
    // //////////////////通过线程池管理线程end////////////////////////
}
