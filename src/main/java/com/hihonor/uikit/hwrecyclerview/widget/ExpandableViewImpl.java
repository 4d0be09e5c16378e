/*
 * Finds the blurred region's view by resolving the app bar layout id by name and searching for it
 * from the parent's root view.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;

public class ExpandableViewImpl extends AbstractExpandableView {

    @Override
    public View getExpandableView(@NonNull View parent) {
        int id = parent.getResources().getIdentifier("appbar_layout", "id", "androidhnext");
        return id != INVALID_VALUE ? parent.getRootView().findViewById(id) : null;
    }
}
