/*
 * Finds the blurred region's view for API 34 and later by searching from the parent's root view.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;

public class ExpandableViewImpl34 extends AbstractExpandableView {

    @Override
    public View getExpandableView(@NonNull View parent) {
        View view = null;
        int id = parent.getResources().getIdentifier("hnblurappbar_background_layout", "id", "androidhnext");
        // The app bar layout is tried only when the blur background id does not resolve. A
        // resolved id with no matching view returns null.
        if (id != INVALID_VALUE) {
            view = parent.getRootView().findViewById(id);
        } else {
            int id2 = parent.getResources().getIdentifier("appbar_layout", "id", "androidhnext");
            view = id2 != INVALID_VALUE ? parent.getRootView().findViewById(id2) : null;
        }

        return view;
    }

}
