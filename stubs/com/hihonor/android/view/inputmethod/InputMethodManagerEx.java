// Stand-in for the device maker's ROM API com.hihonor.android.view.inputmethod.InputMethodManagerEx:
// the visible height of the input-method window, from InputMethodManager's own (hidden) query; 0
// when that is not there.
package com.hihonor.android.view.inputmethod;

import android.view.inputmethod.InputMethodManager;

public class InputMethodManagerEx {
    public static int getInputMethodWindowVisibleHeight(InputMethodManager imm) {
        if (imm == null) {
            return 0;
        }
        try {
            return (int) InputMethodManager.class.getMethod("getInputMethodWindowVisibleHeight").invoke(imm);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
