/*
 * Lets an implementer override only the Activity lifecycle callbacks it needs: every callback
 * except onActivityCreated has an empty default body.
 */
package com.hihonor.tips.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 为简化代码, 提供此接口, 你需要什么生命周期回调, 往里写即可
 */
public interface SimpleActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
    /**
     * As the only abstract method, this makes the interface implementable by a lambda that handles
     * creation.
     */
    @Override
    void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);

    @Override
    default void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    default void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    default void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    default void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    default void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    default void onActivityStopped(@NonNull Activity activity) {
    }
}
