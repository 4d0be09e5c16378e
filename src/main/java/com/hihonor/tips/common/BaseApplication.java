/*
 * Sets up AppGlobal as early as attachBaseContext and the router in onCreate, then reacts to
 * configuration changes. It keeps the last locale and configuration it has seen. A locale change
 * is passed to every live BaseActivity, newest first, and a density change finishes all
 * activities.
 */
package com.hihonor.tips.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.hihonor.tips.base.utils.ThreadPoolUtils;
import com.hihonor.tips.common.ui.BaseActivity;
import com.hihonor.tips.common.utils.ConfigUtils;
import com.hihonor.tips.common.utils.GlobalInitUtils;
import com.hihonor.tips.common.utils.LanguageMapUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Application是最先被启动的应用资源
 */
public class BaseApplication extends Application {
    // 记录当前配置
    private Configuration currentCfg;

    // 最后的语言区域
    private Locale lastLocale;

    @Override
    protected void attachBaseContext(Context base) {
        // AppGlobal is initialized right after the base context is attached, which is before
        // content providers and onCreate run, so getContext works from then on.
        super.attachBaseContext(base);

        // 初始化全局变量
        AppGlobal.init(this);

        // 记录最后的语言设置
        lastLocale = LanguageMapUtils.getLocaleFromContext(base);

        recordConfiguration(base);
    }

    private void handleDpiChanged(Configuration newCfg) {
        // False when no configuration has been recorded yet. Only a change of densityDpi counts,
        // for example 440 to 480.
        boolean uiChanged = currentCfg != null && currentCfg.densityDpi != newCfg.densityDpi;
        if (!uiChanged) {
            return;
        }

        // After all activities finish, the new configuration is recorded so the next comparison
        // starts from this density. Apart from this, currentCfg is set only in attachBaseContext.
        AppGlobal.finishAllActivity();
        recordConfiguration(newCfg);
    }

    private void handleLocaleChange(Locale currentLocale) {
        if (LanguageMapUtils.isSameLocale(currentLocale, lastLocale)) {
            return;
        }

        Optional<List<BaseActivity>> actsOpt = AppGlobal.getAliveBaseActivities();
        actsOpt.map(acts -> {
            // The list is in creation order, so reversing it notifies the newest activity first.
            // Each activity receives the new and the previous locale before lastLocale is
            // overwritten.
            Collections.reverse(acts);
            return acts;
        })
        .ifPresent(acts -> acts.forEach(activity -> activity.handleLocaleChanged(currentLocale, lastLocale)));

        // 记录当前locale
        lastLocale = currentLocale;
    }

    /**
     * ARouter.init has to come before the route init services are dispatched. ARouter then runs
     * its work on the shared executor of ThreadPoolUtils.
     */
    private void initRouter() {
        // 注入context
        ARouter.init(this);

        // 自定义线程池
        ARouter.setExecutor(ThreadPoolUtils.getExecutor());

        // 调度所有路由注册初始化方法
        GlobalInitUtils.dispatchAllInitRouteService();
    }

    private void recordConfiguration(Context newContext) {
        // A null context, resources object or configuration leaves the record unchanged.
        Optional.ofNullable(newContext)
            .map(Context::getResources)
            .map(Resources::getConfiguration)
            .ifPresent(this::recordConfiguration);
    }

    private void recordConfiguration(Configuration newCfg) {
        // Stores a copy, so later changes to the passed Configuration do not alter the record.
        currentCfg = new Configuration(newCfg);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Locale currentLocale = LanguageMapUtils.getLocaleFromConfiguration(newConfig);
        // The system locale and the configured document language are refreshed first, so
        // activities notified in handleLocaleChange read the new values.
        LanguageMapUtils.refreshSystemLocale(currentLocale);

        // 设备配置重新更新
        ConfigUtils.getConfig().setLanguage(LanguageMapUtils.getDocLang());

        handleLocaleChange(currentLocale);

        // Locale handling runs before the density check, because the density check may finish all
        // activities.
        handleDpiChanged(newConfig);
    }

    @Override
    public void onCreate() {
        // The AppGlobal.init call below returns early because attachBaseContext already stored
        // this instance.
        super.onCreate();

        // 初始化路由
        initRouter();

        // 初始化全局变量
        AppGlobal.init(this);
    }
}
