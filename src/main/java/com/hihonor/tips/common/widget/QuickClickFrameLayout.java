/*
 * A FrameLayout that swallows touch-down events while its host activity is paused, so children get
 * no press until ON_RESUME. It tracks the lifecycle through its annotated observer methods.
 * Outside a FragmentActivity it never registers, the flag stays false, and touches always pass
 * through.
 */
package com.hihonor.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.hihonor.tips.common.utils.ScreenUtils;

/**
 * 本类用于在页面暂停时拦截快速点击的按下事件
 */
public class QuickClickFrameLayout extends FrameLayout implements LifecycleObserver {
    private boolean isActivityOnPause = false;

    public QuickClickFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Only a context that is itself a FragmentActivity is observed; a wrapping context is not
        // unwrapped.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!ScreenUtils.isInMagicWindow(getContext())
            && isActivityOnPause && event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        isActivityOnPause = true;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        isActivityOnPause = false;
    }
}
