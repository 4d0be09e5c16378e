/*
 * EditText that fixes its text direction at construction from UiUtils' mirrored-layout check. On
 * every touch event it asks its parent not to intercept, so enclosing scrolling containers do not
 * take over drags that start inside the field.
 */
package com.hihonor.tips.detail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.hihonor.tips.common.utils.UiUtils;

public class DisallowParentMoveEditText extends EditText {
    /**
     * disallowparent移动编辑text
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public DisallowParentMoveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        fixLayoutDirection(context);
    }

    private void fixLayoutDirection(@NonNull Context context) {
        // Chosen once at construction; a later change of layout direction is not picked up.
        if (UiUtils.isMirrorLayoutDirection(context)) {
            setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    /**
     * 触摸事件，禁止父布局拦截
     *
     * @param event 事件
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requested on every event, so parents keep from intercepting for the whole gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
