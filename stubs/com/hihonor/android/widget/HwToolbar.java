// Stand-in for the device maker's widget com.hihonor.android.widget.HwToolbar: an android.widget.Toolbar
// that can show an icon at its end (set through ActionBarEx.setEndIcon, kept in mIcon2View).
package com.hihonor.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toolbar;

public class HwToolbar extends Toolbar {
    private ImageView mIcon2View;

    public HwToolbar(Context context) {
        super(context);
    }

    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setEndIcon(boolean visible, Drawable icon, View.OnClickListener listener) {
        if (mIcon2View == null) {
            mIcon2View = new ImageView(getContext());
            addView(mIcon2View, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        mIcon2View.setImageDrawable(icon);
        mIcon2View.setOnClickListener(listener);
        mIcon2View.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
