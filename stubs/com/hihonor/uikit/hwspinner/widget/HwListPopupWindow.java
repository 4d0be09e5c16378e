/*
 * Stand-in for the maker's UI-library HwListPopupWindow (com.hihonor.uikit.hwspinner): a
 * ListPopupWindow whose list can have the ROM's background blur (through HnBlurSwitch, where the
 * device has it).
 */
package com.hihonor.uikit.hwspinner.widget;

import android.content.Context;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;

public class HwListPopupWindow extends ListPopupWindow {
    private final Context context;

    private boolean dropdownBlurEnabled;

    public HwListPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void setDropdownBlurEnabled(boolean enabled) {
        dropdownBlurEnabled = enabled;
        applyBlur();
    }

    @Override
    public void show() {
        super.show();
        applyBlur();
    }

    private void applyBlur() {
        ListView listView = getListView();
        if (listView != null && HnBlurSwitch.isDeviceBlurAbilityOn(context)) {
            new HnBlurSwitch(context, listView, 0).setViewBlurEnable(dropdownBlurEnabled);
        }
    }
}
