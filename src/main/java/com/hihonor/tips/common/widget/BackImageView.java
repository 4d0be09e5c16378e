package com.hihonor.tips.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * ImageView for back button, INVISIBLE is applied as GONE to hide the button
 *
 */

public class BackImageView extends HwImageView {
    public BackImageView(@NonNull Context context) {
        super(context);
    }

    public BackImageView(@NonNull Context context,
        AttributeSet attrs) {
        super(context, attrs);
    }
    public BackImageView(@NonNull Context context,
        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * hide the button
     *
     * @param visibility value of visibility to set
     */
    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE is mapped to GONE so the hidden button frees its layout space. All other
        // values pass through unchanged.
        if (visibility == View.INVISIBLE) {
            super.setVisibility(GONE);
        } else {
            super.setVisibility(visibility);
        }
    }
}
