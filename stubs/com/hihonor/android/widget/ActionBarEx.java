// Stand-in for the device maker's ROM API com.hihonor.android.widget.ActionBarEx: extras of an action
// bar held by an HwToolbar. Plain Android draws menus without blur, so there is no blur to turn on.
package com.hihonor.android.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBarEx {
    public static void setEndIcon(ActionBar actionBar, HwToolbar toolbar, boolean visible, Drawable icon,
        View.OnClickListener listener) {
        if (toolbar != null) {
            toolbar.setEndIcon(visible, icon, listener);
        }
    }

    public static void setDropdownBlurEnabled(HwToolbar toolbar, boolean enabled) {
    }
}
