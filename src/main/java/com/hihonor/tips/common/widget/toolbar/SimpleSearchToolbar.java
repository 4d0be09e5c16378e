/*
 * Builds a search bar that is open from the start and never closes: init inflates a back icon and
 * a search box, passes the box to the base class's search setup, and marks the bar as searching.
 * The hosting page gets the box and its controller through the getters, sets the back action, and
 * can ask for keyboard focus.
 */
package com.hihonor.tips.common.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.hihonor.tips.common.R;
import com.hihonor.tips.common.SearchViewController;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;

/**
 * A search toolbar that is always open: a back icon and the search box (the search page).
 */
public class SimpleSearchToolbar extends BaseSearchToolbar {
    public SimpleSearchToolbar(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.simple_search_toolbar_container, this, false);
        ivBack = rootView.findViewById(R.id.iv_back);
        hsvSearch = rootView.findViewById(R.id.hsv_search);
        initSearchView(hsvSearch);
        // Set directly because this bar has no closed state; nothing in this class sets it back to
        // false.
        isInSearching = true;
        addView(rootView);
    }

    public HwSearchView getSearchView() {
        return hsvSearch;
    }

    public SearchViewController getSearchViewController() {
        return searchViewController;
    }

    public void requestSearchViewFocus() {
        UiUtils.requestEditTextFocus(hsvSearch, true);
    }

    /**
     * The tap goes straight to the listener, since there is no search state to close first.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }
}
