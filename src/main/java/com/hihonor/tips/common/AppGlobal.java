/*
 * Keeps the process-wide Application and a list of every live Activity, fed by lifecycle callbacks
 * that init registers. The list and the BaseActivity counter change only under the write lock,
 * while readers take copies under the read lock. init must run before getContext or getAppName. It
 * stores the Application and installs global hooks: Bundle defusing, the WebView data directory,
 * RxJava handlers, lifecycle tracking and a refresh-layout initializer. When the last Activity is
 * destroyed and none appears within a second, the app's quit clean-up runs.
 */
package com.hihonor.tips.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.common.cache.CacheThreadUtils;
import com.hihonor.tips.common.component.service.ZipCacheIntentService;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.jsbridge.JsInitInfoManager;
import com.hihonor.tips.common.provider.LegalProvider;
import com.hihonor.tips.common.provider.ProviderRouter;
import com.hihonor.tips.common.router.caller.RouteReportUtils;
import com.hihonor.tips.common.ui.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import log.Logger;

/**
 * 程序全局上下文与Activity管理
 */
public final class AppGlobal {
    /**
     * Activities are kept in creation order. Every access in this class holds LOCK.
     */
    @NonNull
    private static final List<Activity> ACTIVITY_LIST = CollectionUtils.newArrayList();

    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Counts the BaseActivity instances in the list. It is changed under the write lock but read
     * without it in hasAliveBaseActivities, hence volatile.
     */
    private static volatile int baseActivityCount = 0;

    /**
     * Null until init runs.
     */
    private static Application contextGlobal;

    private AppGlobal() {
        // 单例模式
    }

    private static void addActivity(Activity act) {
        try {
            LOCK.writeLock().lock();
            // Adding and counting under one write lock keeps the list and the counter consistent
            // for readers.
            ACTIVITY_LIST.add(act);
            // base下的activity才计数
            incrementBaseActivityCount(act);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    private static void addRxJavaHandler() {
        // 设置rx全局异常
        RxJavaPlugins.setErrorHandler(throwable -> Logger.error("Global RxJava Exception:"
                    + Optional.ofNullable(throwable)
                        .map(Object::getClass)
                        .map(Class::getName)
                        .orElse("")));

        // 设置全局io线程
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> ThreadPoolUtils.getScheduler());
    }

    private static void decrementBaseActivityCount(Activity act) {
        if (act instanceof BaseActivity) {
            baseActivityCount--;
        }
    }

    /**
     * Finish all activity.
     */
    public static void finishAllActivity() {
        try {
            LOCK.readLock().lock();
            // This runs under the read lock. finish only requests destruction, so the
            // onActivityDestroyed callbacks that need the write lock arrive later.
            ACTIVITY_LIST.forEach(Activity::finish);
            ProviderRouter.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Finish other activity.
     *
     * @param cur the cur
     */
    public static void finishOtherActivity(Activity cur) {
        if (cur == null) {
            return;
        }

        // Works on a snapshot, so no lock is held while activities finish. cur itself is kept,
        // matched by equals.
        getAliveActivities().forEach(act -> {
            if (act == null) {
                return;
            }

            if (!Objects.equals(cur, act)) {
                act.finish();
            }
        });
    }

    /**
     * Gets activity list.
     *
     * @return the activity list
     */
    @NonNull
    public static List<Activity> getAliveActivities() {
        try {
            LOCK.readLock().lock();
            List<Activity> activities = CollectionUtils.newArrayList();
            // A copy lets callers iterate over or finish activities without holding the lock.
            activities.addAll(ACTIVITY_LIST);
            return activities;
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * Gets alive baseactivity.
     *
     * @return the activity list
     */
    public static Optional<List<BaseActivity>> getAliveBaseActivities() {
        try {
            LOCK.readLock().lock();
            // The Optional is always present. It holds a new list that callers may reorder, and
            // the list is empty when no BaseActivity is alive.
            return Optional.of(ACTIVITY_LIST.stream()
                    .filter(activity -> activity instanceof BaseActivity)
                    .map(activity -> (BaseActivity) activity)
                    .collect(Collectors.toList()));
        } finally {
            LOCK.readLock().unlock();
        }
    }

    /**
     * 功能描述 获取应用名称
     *
     * @return String 应用名称
     */
    public static String getAppName() {
        // Requires init first, since contextGlobal is null before that.
        return contextGlobal.getString(R.string.app_name);
    }

    /**
     * Gets global context.
     *
     * @return global context
     */
    @NonNull
    public static Application getContext() {
        return contextGlobal;
    }

    /**
     * 双重检验
     *
     */
    @SuppressWarnings("checkstyle:MultipleStringLiterals")
    private static void handleQuitApp() {
        // Called after every destroy. Any activity still alive means the app is not quitting.
        if (!CollectionUtils.isCollectionEmpty(getAliveActivities())) {
            return;
        }

        // 一秒后再检查退出
        Completable.create(e -> e.onComplete())
           .delay(1, TimeUnit.SECONDS)
           .subscribeOn(AndroidSchedulers.mainThread())
           .onErrorComplete()
           .subscribe(() -> {
                // The second check, one second later, stops a destroy that is quickly followed by
                // a new activity, such as a recreate, from counting as leaving the app. Only if
                // the list is still empty does the clean-up run, in this order: quit report, legal
                // status reset, cache pool shutdown, stopping ZipCacheIntentService, and clearing
                // the mobile-network flag with postValue, which works from any thread.
                if (CollectionUtils.isCollectionEmpty(getAliveActivities())) {
                    // 上报退出应用日志
                    RouteReportUtils.reportQuitApp();
                    // 退出应用重置用户合规状态
                    ProviderRouter.getLegalProvider().ifPresent(LegalProvider::resetUserStatus);
                    // 关闭线程池
                    CacheThreadUtils.shutdownNowThreadPool();

                    // 停止后台缓存服务
                    contextGlobal.stopService(new Intent(contextGlobal, ZipCacheIntentService.class));

                    // 置空移动网络允许标志
                    JsInitInfoManager.getInstance().getMobileNetSwitchLiveData().postValue(false);
                }
           });
    }

    /**
     * Has alive base activities boolean.
     *
     * @return the boolean
     */
    public static boolean hasAliveBaseActivities() {
        // A lock-free read of the counter, which is kept in step with the list under the write
        // lock.
        return baseActivityCount > 0;
    }

    private static void incrementBaseActivityCount(Activity act) {
        if (act instanceof BaseActivity) {
            baseActivityCount++;
        }
    }

    /**
     * Init.
     *
     * @param app the app
     * @throws NullPointerException if null argument
     */
    public static void init(@NonNull Application app) {
        // A null Application throws NullPointerException with the message "null application".
        Objects.requireNonNull(app, "null application");

        // 防止重复初始化
        if (app == contextGlobal) {
            // BaseApplication calls init from both attachBaseContext and onCreate. The second
            // call, with the same instance, returns here.
            return;
        }

        // contextGlobal is set before initImp because initWebViewDataPath reads it.
        contextGlobal = app;
        initImp(app);
    }

    /**
     * Init.
     *
     * @param app the app
     */
    private static void initImp(@NonNull Application app) {
        // 强化防Intent-Fuzz
        reinforceIntentFuzz();

        // 初始化webview data目录
        initWebViewDataPath();

        // 添加rxjava全局异常监听
        addRxJavaHandler();

        // activity生命周期
        listenerActivityLifecycle(app);

        // 初始化下拉刷新、加载
        initSmartRefreshLayout();
    }

    /**
     * Every SmartRefreshLayout created afterwards gets the tag "close egg" on its layout view. A
     * null layout is skipped.
     */
    private static void initSmartRefreshLayout() {
        // 全局设置默认初始化器
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> Optional.ofNullable(layout)
                .map(RefreshLayout::getLayout)
                .ifPresent(group -> group.setTag("close egg")));
    }

    /**
     * 初始化webview data目录
     */
    private static void initWebViewDataPath() {
        String curProName = Application.getProcessName();
        String mainProPkgName = contextGlobal.getPackageName();
        Logger.infoFormat("main_process={}, curr_process={}", mainProPkgName, curProName);
        // 进程名为空，或进程为主进程时，不做处理
        if (!Objects.isNull(curProName) && !StringUtils.equalsIgnoreCaseNullable(curProName, mainProPkgName)) {
            // Each process that uses WebView needs its own data directory. A secondary process,
            // such as one named with the package name plus ":web", gets its process name as
            // suffix. The main process, whose name equals the package name, and a null name keep
            // the default. The call has to come before the first WebView use in the process, which
            // is why it runs during init.
            WebView.setDataDirectorySuffix(curProName);
        }
    }

    private static void listenerActivityLifecycle(@NonNull Application app) {
        // activity生命周期
        app.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            // Counts activities that are started and not yet stopped. Lifecycle callbacks arrive
            // on the main thread, so these two fields need no lock.
            int startedActivityCount = 0;
            // 程序初始值在后台
            boolean isRunInBackground = true;

            @Override
            public void onActivityCreated(@NonNull Activity act, @Nullable Bundle savedBundle) {
                addActivity(act);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity act) {
                onActivityDestroy(act);
            }

            @Override
            public void onActivityStarted(@NonNull Activity act) {
                // Only the first start after being in the background counts as returning. With A
                // and B open, stopping A (count 1) and starting it again does not call back2App.
                if (isRunInBackground) {
                    back2App(act);
                }

                startedActivityCount++;
            }

            private void back2App(Activity act) {
                isRunInBackground = false;
                Logger.info("switch to foreground!");
                // 每次进应用都必须重新检查用户权限状态
                Optional.of(act)
                        .filter(activity -> activity instanceof BaseActivity)
                        .map(activity -> (BaseActivity) act)
                        .filter(BaseActivity::isNeedCheckAccountState)
                        .ifPresent(activity -> ProviderRouter.getLegalProvider().ifPresent(legal -> {
                            // This is reached only for a BaseActivity whose
                            // isNeedCheckAccountState is true. The legal status is reset, then
                            // isAgreed is subscribed on the IO scheduler with its result ignored,
                            // which re-runs the check.
                            legal.resetUserStatus();
                            legal.isAgreed().subscribeOn(Schedulers.io()).subscribe();
                        }));
            }

            @Override
            public void onActivityStopped(@NonNull Activity act) {
                // The stop that takes the count from 1 to 0 marks the app as in the background.
                // For example: start A (1), start B (2), stop A (1), stop B (0), and only the last
                // step calls leaveApp.
                if (--startedActivityCount == 0) {
                    leaveApp(act);
                }
            }

            private void leaveApp(Activity act) {
                Logger.info("switch to background!");
                isRunInBackground = true;
                // 即时发送前台埋点
                Reporter.triggerReport();
            }
        });
    }

    /**
     * 某个activity onDestroy
     *
     * @param act 被销毁的activity
     */
    private static void onActivityDestroy(@NonNull Activity act) {
        try {
            LOCK.writeLock().lock();
            Iterator<Activity> iterator = ACTIVITY_LIST.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                // Matched by identity. Every occurrence is removed, and each removal of a
                // BaseActivity lowers the counter.
                if (act == activity) {
                    iterator.remove();
                    decrementBaseActivityCount(activity);
                }
            }
        } finally {
            LOCK.writeLock().unlock();
        }

        // Runs after the write lock is released, because handleQuitApp reads the list through
        // getAliveActivities.
        handleQuitApp();
    }

    private static void reinforceIntentFuzz() {
        try {
            // setShouldDefuse is a hidden static method of BaseBundle. Enabling it makes a Bundle
            // that fails to unparcel get cleared instead of throwing.
            Class<?> clazz = Class.forName("android.os.BaseBundle");
            Method method = clazz.getMethod("setShouldDefuse", boolean.class);
            // The class object is passed as the receiver, which a static invocation ignores.
            method.invoke(clazz, true);
            Logger.info("reinforceIntentFuzz");
        } catch (InvocationTargetException e) {
            // Each failure, including the method being unavailable on the running platform, is
            // only logged, so startup continues.
            Logger.error("InvocationTargetException Occur");
        } catch (NoSuchMethodException e) {
            Logger.error("NoSuchMethodException Occur");
        } catch (IllegalAccessException e) {
            Logger.error("IllegalAccessException Occur");
        } catch (ClassNotFoundException e) {
            Logger.error("ClassNotFoundException Occur");
        } catch (Exception e) {
            Logger.logThrowable("fail set defuse", e);
        }
    }
}
