package com.hihonor.tips.common.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.utils.UiUtils;

/**
 * A titled toolbar with a search icon; the icon opens the search box in place of the title, and
 * back (or dismissSearch) closes it again.
 */
public class LabelSearchToolbar extends BaseSearchToolbar {
    private TextView tvTitle;

    private View llTitleContainer;

    private View ivClickGoSearch;

    private boolean isAlwaysShowBackIcon;

    private View.OnClickListener onBackClickListener;

    private OnClickOpenSearchListener onClickOpenSearchListener;

    public LabelSearchToolbar(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void init(Context context) {
        // The layout is inflated without attaching it, and it is added only at the end of init.
        // That way every view is found, wired and put in its closed state before it is shown.
        View rootView = LayoutInflater.from(context).inflate(R.layout.label_search_toolbar_container, this, false);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        llTitleContainer = rootView.findViewById(R.id.ll_titleContainer);
        ivClickGoSearch = rootView.findViewById(R.id.iv_clickGoSearch);
        hsvSearch = rootView.findViewById(R.id.hsv_labelSearch);
        initSearchView(hsvSearch);
        ivBack.setOnClickListener(this::onBackClick);
        ivClickGoSearch.setOnClickListener(v -> openSearch());
        // The toolbar starts closed, with the title and search icon shown and the search box
        // hidden. The back icon is hidden until alwaysShowBackIcon(true) is called, because the
        // flag is still false here.
        showSearch(false);
        addView(rootView);
    }

    private void onBackClick(View view) {
        // While searching, back only closes the search box and never reaches onBackClickListener.
        if (isInSearching) {
            dismissSearch();
            return;
        }
        if (onBackClickListener != null) {
            onBackClickListener.onClick(view);
        }
    }

    private void showSearch(boolean isShow) {
        ViewUtils.setVisible(llTitleContainer, !isShow);
        ViewUtils.setVisible(ivClickGoSearch, !isShow);
        ViewUtils.setVisible(hsvSearch, isShow);
        // Back is always visible during a search because it is the way to close the search box.
        ViewUtils.setVisible(ivBack, isShow || isAlwaysShowBackIcon);
    }

    /**
     * Opens the search box, unless the listener takes the tap or the search may not open.
     */
    public void openSearch() {
        // The listener is asked before the isInSearching check, so it hears every tap. Returning
        // true stops the search box from opening at all.
        if (onClickOpenSearchListener != null && onClickOpenSearchListener.onClickOpenSearch(this)) {
            return;
        }
        if (isInSearching || !canOpenSearch()) {
            return;
        }
        isInSearching = true;
        onOpenBegin();
        showSearch(true);
        // Nothing is animated here. Progress jumps straight to 1.0 between onOpenBegin and
        // onOpenEnd.
        UiUtils.requestEditTextFocus(hsvSearch, true);
        onAnimatorProgress(1.0f);
        onOpenEnd();
    }

    /**
     * Closes the search box and clears its text.
     */
    public void dismissSearch() {
        if (!isInSearching) {
            return;
        }
        isInSearching = false;
        onCloseBegin();
        // The query is cleared on every close, so a reopened search box always starts empty.
        setQuery(StringUtils.emptyString(), false);
        UiUtils.requestEditTextFocus(hsvSearch, false);
        showSearch(false);
        onAnimatorProgress(0.0f);
        onCloseEnd();
    }

    public void alwaysShowBackIcon(boolean isAlwaysShow) {
        isAlwaysShowBackIcon = isAlwaysShow;
        // This uses the same rule as showSearch, so the icon is right whether or not a search is
        // open.
        ViewUtils.setVisible(ivBack, isInSearching || isAlwaysShowBackIcon);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        onBackClickListener = listener;
    }

    public void setOnClickOpenSearchListener(OnClickOpenSearchListener listener) {
        onClickOpenSearchListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // tvTitle is only set in init. If setTitle is called before then, only the super class
        // keeps the title.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Called when the search icon is tapped.
     */
    public interface OnClickOpenSearchListener {
        /**
         * onClickOpenSearch
         *
         * @param toolbar this toolbar
         * @return true if the tap is handled and the search must not open here
         */
        boolean onClickOpenSearch(LabelSearchToolbar toolbar);
    }
}
