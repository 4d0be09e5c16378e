/*
 * Tells the enabled accessibility service that a view has gained focus. It does this by sending a
 * TYPE_VIEW_FOCUSED event, sourced at that view, through the system AccessibilityManager.
 */
package com.hihonor.tips.common.utils;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * TalkBack相关工具类.
 *
 */
public final class TalkBackUtils {
    private TalkBackUtils() {
    }

    /**
     * 通知TalkBack服务聚焦到某个视图上.
     *
     * @param view 需要聚焦的视图
     */
    public static void sendViewFocused(View view) {
        if (view == null) {
            return;
        }

        Context context = view.getContext();
        if (context == null) {
            return;
        }

        AccessibilityManager accessibilityManager = context.getSystemService(
                AccessibilityManager.class);

        if (accessibilityManager == null) {
            return;
        }

        // Returns before any event is obtained when no accessibility service is running, so the
        // call costs nothing while TalkBack is off.
        if (!accessibilityManager.isEnabled()) {
            return;
        }

        AccessibilityEvent event = AccessibilityEvent.obtain();
        event.setEventType(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        event.setClassName(view.getClass().getName());
        event.setPackageName(context.getPackageName());
        event.setSource(view);
        accessibilityManager.sendAccessibilityEvent(event);
    }
}
