/*
 * Stand-in for the maker's UI-library PinnedHeaderRecyclerView (com.hihonor.uikit.hwrecyclerview):
 * a sectioned list (the alpha-indexer list builds on it) with switches for its pinned and section
 * headers, and scrolling a grid or list so a position is at the top.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

public class PinnedHeaderRecyclerView extends HeaderRecyclerView {
    private boolean pinnedHeaderHide;

    private boolean sectionHeaderHidden;

    private boolean useForBlurPattern;

    public PinnedHeaderRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isPinnedHeaderHide() {
        return pinnedHeaderHide;
    }

    public void setPinnedHeaderHide(boolean hide) {
        pinnedHeaderHide = hide;
    }

    public boolean isSectionHeaderHidden() {
        return sectionHeaderHidden;
    }

    public void setSectionHeaderHidden(boolean hidden) {
        sectionHeaderHidden = hidden;
    }

    /** Whether the list sits under a blur pattern (its content then scrolls under the bars). */
    public boolean isUseForBlurPattern() {
        return useForBlurPattern;
    }

    public void setUseForBlurPattern(boolean use) {
        useForBlurPattern = use;
    }

    /** Scrolls so the position is the first one shown (grid and list alike). */
    public void scrollGridToPosition(int position) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
