package com.hihonor.tips.common.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.SearchViewController;
import com.hihonor.tips.common.widget.OnOpenSearchListener;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;

/**
 * A toolbar holding a search box: the box is driven by a SearchViewController, and the open and
 * close of the search (onOpenBegin ... onCloseEnd) are passed on to its listeners. Subclasses
 * build their views in init(Context). The title is kept here and shown by the subclass.
 */
public abstract class BaseSearchToolbar extends HwToolbar {
    protected View ivBack;

    protected HwSearchView hsvSearch;

    protected boolean isInSearching;

    protected boolean isInSearchAnimator;

    protected int backIconWidth;

    protected final SearchViewController searchViewController;

    private CharSequence title;

    public BaseSearchToolbar(Context context, AttributeSet set) {
        super(context, set);
        // Zero insets let the views built in init start at the toolbar's edge.
        setContentInsetsRelative(0, 0);
        // Read before init, so subclasses can size their views with it there.
        backIconWidth = getResources().getDimensionPixelSize(R.dimen.button_height);
        // Built before init because init runs inside this constructor and subclasses may use the
        // controller there.
        searchViewController = new SearchViewController(context);
        // init runs before the subclass's own field initialisers. A field given an initialiser
        // overwrites whatever init stored in it.
        init(context);
    }

    /**
     * Builds the toolbar's views.
     *
     * @param context context
     */
    protected abstract void init(Context context);

    /**
     * Whether the search may open now (the callback decides; open when none is set).
     *
     * @return true if it may open
     */
    public boolean canOpenSearch() {
        return searchViewController.canOpenSearch();
    }

    /**
     * Binds the search box to the controller.
     *
     * @param searchView search box
     */
    public void initSearchView(HwSearchView searchView) {
        searchViewController.initSearchView(searchView);
    }

    public void setQuery(CharSequence query, boolean submit) {
        searchViewController.setQuery(query, submit);
    }

    public void setQuery(CharSequence query) {
        searchViewController.setQuery(query);
    }

    public void setQueryHint(CharSequence queryHint) {
        searchViewController.setQueryHint(queryHint);
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        searchViewController.setOnQueryTextListener(listener);
    }

    public void addOpenSearchAnimatorListener(OnOpenSearchListener listener) {
        searchViewController.addOpenSearchAnimatorListener(listener);
    }

    public boolean isInSearching() {
        return isInSearching;
    }

    /**
     * Package-private, so only classes in this package drive the search open and close steps.
     */
    void onOpenBegin() {
        searchViewController.onOpenBegin();
    }

    void onOpenEnd() {
        searchViewController.onOpenEnd();
    }

    void onCloseBegin() {
        searchViewController.onCloseBegin();
    }

    void onCloseEnd() {
        searchViewController.onCloseEnd();
    }

    void onAnimatorProgress(float progress) {
        searchViewController.onAnimatorProgress(progress);
    }

    /**
     * Keeps the title for the subclass to show, instead of the Toolbar's own title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        // Not passed to super, so Toolbar's own title view never shows it.
        this.title = title;
    }

    @Override
    public void setTitle(int resId) {
        // Resolved through setTitle(CharSequence), so an override of that method also sees
        // resource titles.
        setTitle(getContext().getText(resId));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    /**
     * Decides whether the search may open.
     */
    public interface OnCanOpenSearchCallback {
        /**
         * canOpenSearch
         *
         * @return true if the search may open
         */
        boolean canOpenSearch();
    }
}
