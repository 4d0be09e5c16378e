/*
 * Stand-in for the maker's UI-library HwCompoundEventDetector (com.hihonor.uikit.hwunifiedinteract):
 * turns mouse/keyboard-modified touches into multiple-selection gestures: a press with Ctrl held
 * selects one item (discrete), a press with Shift held and the drag after it select a range
 * (continuous).
 */
package com.hihonor.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class HwCompoundEventDetector {
    private final Context context;

    private OnMultiSelectListener multiSelectListener;

    private boolean continuous;

    public HwCompoundEventDetector(@NonNull Context context) {
        this.context = context;
    }

    public void setOnMultiSelectListener(OnMultiSelectListener listener) {
        multiSelectListener = listener;
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (multiSelectListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
                    continuous = true;
                    return multiSelectListener.onSelectContinuous(true, event);
                }
                if ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0) {
                    return multiSelectListener.onSelectDiscrete(event);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return continuous && multiSelectListener.onSelectContinuous(false, event);
            case MotionEvent.ACTION_CANCEL:
                continuous = false;
                return multiSelectListener.onCancel(event);
            case MotionEvent.ACTION_UP:
                boolean handled = continuous;
                continuous = false;
                return handled;
            default:
                return false;
        }
    }

    /**
     * Told of the selection gestures.
     */
    public interface OnMultiSelectListener {
        boolean onSelectContinuous(boolean isFirstStep, @NonNull MotionEvent event);

        boolean onSelectDiscrete(@NonNull MotionEvent event);

        boolean onCancel(@NonNull MotionEvent event);
    }
}
