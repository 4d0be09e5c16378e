/*
 * Supplies the thread pool that cache downloads run on and wraps it as an RxJava Scheduler. Every
 * access to the pool reference goes through LOCK, and shutdownNowThreadPool puts a fresh pool in
 * place so later poolRx calls keep working.
 */
package com.hihonor.tips.common.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Scheduler;

import app.schedulers.RxSchedulers;

/**
 * 缓存分发线程池.
 *
 */
public final class CacheThreadUtils {
    /**
     * 线程池最大线程数
     */
    private static final int MAX_POOL_SIZE = 5;

    /**
     * 核心线程数
     */
    private static final int CORE_POOL_SIZE = 0;

    /**
     * 释放线程池释放闲置线程时间：30秒
     */
    private static final long KEEP_ALIVE_TIME = 30 * 1000L;

    /**
     * 静态同步锁
     */
    private static final Object LOCK = new Object();

    /**
     * 缓存任务线程池
     */
    private static ExecutorService threadPool = createThreadPool();

    private CacheThreadUtils() {
    }

    private static ThreadPoolExecutor createThreadPool() {
        // With zero core threads and a SynchronousQueue, each task goes straight to an idle or new
        // thread. Up to 5 run at once, idle threads end after 30 seconds, and a sixth concurrent
        // task is rejected by the default abort policy.
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.MILLISECONDS, new SynchronousQueue<>());
    }

    private static ExecutorService getThreadPool() {
        synchronized (LOCK) {
            if (threadPool == null) {
                threadPool = createThreadPool();
            }
            return threadPool;
        }
    }

    /**
     * 获取基于该线程池的调度器，适用于RxJava
     */
    static Scheduler poolRx() {
        // The pool is looked up on each call, so a Scheduler obtained after shutdownNowThreadPool
        // uses the replacement pool.
        return RxSchedulers.from(getThreadPool());
    }

    /**
     * 立即关闭线程池，并生成新的线程池
     */
    public static void shutdownNowThreadPool() {
        synchronized (LOCK) {
            if (threadPool != null) {
                threadPool.shutdownNow();
            }
            threadPool = createThreadPool();
        }
    }
}
