/*
 * Stand-in for the maker's UI-library HwGenericEventDetector (com.hihonor.uikit.hwunifiedinteract):
 * reports mouse-wheel and touchpad scrolls (generic motion events) to a listener.
 */
package com.hihonor.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class HwGenericEventDetector {
    private final Context context;

    private OnScrollListener scrollListener;

    public HwGenericEventDetector(@NonNull Context context) {
        this.context = context;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public boolean onGenericMotionEvent(@NonNull MotionEvent event) {
        if (scrollListener == null || event.getAction() != MotionEvent.ACTION_SCROLL
            || !event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            return false;
        }
        return scrollListener.onScroll(event.getAxisValue(MotionEvent.AXIS_VSCROLL),
            event.getAxisValue(MotionEvent.AXIS_HSCROLL), event);
    }

    /**
     * Told of a wheel or touchpad scroll (positive vertical values scroll up).
     */
    public interface OnScrollListener {
        boolean onScroll(float verticalAxisValue, float horizontalAxisValue, @NonNull MotionEvent event);
    }
}
