/*
 * Holds one shared ThreadPoolExecutor and offers fire-and-forget helpers that run a Runnable
 * through RxJava Completables, either in the background, after a delay or on the main thread.
 * getExecutor and getScheduler expose the same pool. Once AppGlobal installs its IO scheduler
 * handler, Schedulers.io() inside these helpers also resolves to that pool.
 */
package com.hihonor.tips.base.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import log.Logger;

/**
 * 包名：com.hihonor.tips.base.utils
 *
 */
public final class ThreadPoolUtils {
    /**
     * Because the LinkedBlockingQueue is unbounded, tasks beyond the 10 core threads wait in the
     * queue instead of starting extra threads.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            10, 50,
            30000L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    /**
     * <p>获取线程【缓存】线程池。
     *
     * @return 返回线程池。
     */
    public static ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    /**
     * 功能描述 默认调度器
     *
     * @return Scheduler
     */
    public static Scheduler getScheduler() {
        // Each call wraps the same executor in a new Scheduler.
        return Schedulers.from(EXECUTOR);
    }

    /**
     * 功能描述 运行在线程池
     *
     * @param runnable 可运行项
     */
    public static void executeOnBackground(Runnable runnable) {
        if (runnable == null) {
            Logger.warn("null param");
            return;
        }
        // Completable.create turns an exception thrown by the runnable into onError, and
        // onErrorComplete then discards it, so failures are silent.
        Completable.create(e -> {
            runnable.run();
            e.onComplete();
        }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    /**
     * 功能描述 延时运行在线程池
     *
     * @param runnable 可运行项
     * @param delayMs 延迟毫秒数
     */
    public static void executeDelayed(Runnable runnable, long delayMs) {
        if (runnable == null || delayMs < 0L) {
            Logger.warn("invalid param");
            return;
        }
        // A zero delay fires at once. There is no onErrorComplete here, so an exception from the
        // runnable reaches RxJava's global error handler.
        Completable.timer(delayMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnComplete(runnable::run)
                .subscribe();
    }

    /**
     * 功能描述 主线程运行
     *
     * @param runnable 可运行项
     */
    public static void executeOnMainThread(Runnable runnable) {
        if (runnable == null) {
            Logger.warn("null param");
            return;
        }

        // The runnable is posted to the main-thread scheduler, even when this is called from the
        // main thread, and its exceptions are discarded.
        Completable.create(e -> {
            runnable.run();
            e.onComplete();
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .onErrorComplete()
        .subscribe();
    }
}
