// Stand-in for the device maker's widget com.hihonor.android.widget.Spinner: an android.widget.Spinner.
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Spinner extends android.widget.Spinner {
    public Spinner(Context context) {
        super(context);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
