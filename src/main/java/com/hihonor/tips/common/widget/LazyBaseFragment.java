package com.hihonor.tips.common.widget;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.tips.common.BaseViewModel;
import com.hihonor.tips.common.ui.BaseFragment;

/**
 * A page that loads its data only once it is the page on show (its menu is visible) and its view
 * exists; a new view loads again.
 */
public abstract class LazyBaseFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
    private boolean isViewCreated;

    private boolean isDataInitialized;

    /**
     * Loads the page's data; runs once per view, when the page is first on show.
     */
    protected void initData() {
        // Overrides must call super, or the flag stays false and the data loads again on every
        // visibility change.
        isDataInitialized = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // setMenuVisibility can run before the view exists, so both paths try, and whichever comes
        // last loads.
        initDataIfShown();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        initDataIfShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Both flags reset with the view, so a recreated view loads its data again.
        isDataInitialized = false;
    }

    private void initDataIfShown() {
        // All three must hold: the view exists, the page is on show, and this view has not loaded
        // yet.
        if (isViewCreated && isMenuVisible() && !isDataInitialized) {
            initData();
        }
    }
}
