/*
 * Stand-in for the maker's UI-library HwWidgetCompat (com.hihonor.uikit.hwresources): gives a
 * widget a context whose theme has the widget's default style, wrapping the context in the
 * library theme when the caller's theme does not define the style attribute.
 */
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class HwWidgetCompat {
    private HwWidgetCompat() {
    }

    public static Context wrapContext(Context context, int defStyleAttr, int themeResId) {
        if (context == null || defStyleAttr == 0) {
            return context;
        }
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(defStyleAttr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeResId);
    }
}
