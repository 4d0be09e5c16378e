package com.hihonor.tips.common.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.R;

/**
 * A toolbar with a back icon, a title and the menu buttons of its layout (iv_share, iv_shortcut),
 * each of which can be shown or hidden.
 */
public class MenuToolbar extends HwToolbar {
    public MenuToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShareButton(boolean isShow) {
        // The button is looked up by id on each call, so it has to be part of the layout this
        // toolbar holds.
        ViewUtils.setVisible(findViewById(R.id.iv_share), isShow);
    }

    public void showShortcutButton(boolean isShow) {
        ViewUtils.setVisible(findViewById(R.id.iv_shortcut), isShow);
    }

    /**
     * Shows the back icon, which calls the listener when tapped.
     *
     * @param listener back click listener
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        // The back icon and its accessibility description appear only once a listener is set.
        setNavigationIcon(R.drawable.ic_back);
        setNavigationContentDescription(R.string.back);
        setNavigationOnClickListener(listener);
    }
}
