/*
 * Stand-in for the maker's UI-library HwKeyEventDetector (com.hihonor.uikit.hwunifiedinteract):
 * reports the keyboard's move-to-next / move-to-previous keys (Tab, Shift+Tab, arrow right/left)
 * to a listener.
 */
package com.hihonor.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

public class HwKeyEventDetector {
    private final Context context;

    private OnNextListener nextListener;

    public HwKeyEventDetector(@NonNull Context context) {
        this.context = context;
    }

    public void setOnNextListener(OnNextListener listener) {
        nextListener = listener;
    }

    public boolean onKeyEvent(int keyCode, @NonNull KeyEvent event) {
        if (nextListener == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean shift = event.isShiftPressed();
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            return nextListener.onNext(!shift);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return nextListener.onNext(true);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return nextListener.onNext(false);
        }
        return false;
    }

    /**
     * Told to move to the next (true) or previous (false) element.
     */
    public interface OnNextListener {
        boolean onNext(boolean forward);
    }
}
