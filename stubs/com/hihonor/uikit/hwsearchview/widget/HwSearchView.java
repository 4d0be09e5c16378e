/*
 * Stand-in for the maker's UI-library HwSearchView (com.hihonor.uikit.hwsearchview): appcompat's
 * SearchView; each measure pass lets a subclass fit its start title (handleBigTitleMode).
 */
package com.hihonor.uikit.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

public class HwSearchView extends SearchView {
    {
        // The bar holding the text field carries the library's own id, which callers look up.
        findViewById(androidx.appcompat.R.id.search_bar).setId(com.hihonor.uikit.phone.hwsearchview.R.id.hwsearchview_search_bar);
    }

    public HwSearchView(@NonNull Context context) {
        super(context);
    }

    public HwSearchView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSearchView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwSearchView.class.getName();
    }

    /** Called before each measure with the measure specs; the base has no big title. */
    protected void handleBigTitleMode(int widthMeasureSpec, int heightMeasureSpec) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        handleBigTitleMode(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
