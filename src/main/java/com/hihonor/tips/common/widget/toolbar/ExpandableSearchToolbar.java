/*
 * A toolbar that ties a title, a search icon and a search view to the collapse offset of a bound
 * AppBarLayout and to the header drag of a SmartRefreshLayout. onOffsetChanged turns each offset
 * into a fraction from 1 (expanded) to 0 (collapsed) and stores it in offsetLast. It then runs
 * either the normal scale, fade and padding transforms or, while isOpenFromExpanded is set,
 * openFromExpandedTransform. Reaching 0 or 1 calls onAppBarContracted or onAppBarExpanded to
 * finish an open or close. Tapping the search icon runs an alpha animation instead, and the back
 * button reverses whichever open path was used. Offset-driven behavior needs bindAppBarLayout and
 * bindSmartRefreshLayout to have been called.
 */
package com.hihonor.tips.common.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import animation.SearchInterpolator;

import com.google.android.material.appbar.AppBarLayout;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.base.utils.NumberParseUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.AnimatorUtils;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.util.Optional;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * 可展开 Toolbar，从 展开的 AppBarLayout 进入 search 时，退出需要显示展开的 AppBarLayout，并展开
 */
public class ExpandableSearchToolbar extends BaseSearchToolbar implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Durations are in milliseconds; BACK_ANIMATION_DURATION is also the delay before the focus
     * release in requestSearchViewFocus(false).
     */
    private static final int BACK_ANIMATION_DURATION = 200;
    private static final int BACK_ANIMATION_DELAY = 100;
    /**
     * -1 lies outside the 0..1 fraction range, so the first onOffsetChanged always counts as a
     * change, and the icon click's offsetLast > 0 check lets a tap through before any offset has
     * arrived.
     */
    private static final float UN_OFFSET_VALUE = -1.0f;
    /**
     * Used as 2f - 1, which fades a view over only half of the fraction range: f = 1 gives alpha
     * 1, f = 0.75 gives 0.5, f = 0.5 gives 0.
     */
    private static final int CALCULATE_DOUBLE = 2;
    /**
     * Title size is interpolated between these two dp values by addTextScale.
     */
    private static final int TITLE_EXPANDED_SIZE_DP = 30;
    private static final int TITLE_CLOSE_SIZE_DP = 18;
    /**
     * Start padding of the search container runs from 24dp when collapsed (fraction 0) to 24 - 12
     * = 12dp when expanded (fraction 1), plus ScreenUtils.getRingSize().
     */
    private static final int SEARCH_CONTAINER_EXPANDED_PADDING = 12;
    private static final int SEARCH_CONTAINER_UNEXPANDED_PADDING = 24;
    /**
     * Caps the extra title scale during a refresh drag at 10 percent.
     */
    private static final float TITLE_ADD_SCALE_SIZE = 0.10f;
    private static final float TITLE_TRANSLATION_PERCENT = 5.0f;
    private static final float TITLE_SCALE_PERCENT = 4.0f;
    /**
     * Gives the search view a scale of 1 - (1 - f) / 3, which is about 0.667 when collapsed and 1
     * when expanded.
     */
    private static final int CALCULATE_TRANSLATION_SEARCH_VIEW_DIVISOR = 3;

    // 下拉刷新头偏移达到此值时，不允许从展开态打开搜索
    private static final int CAN_JUMP_SEARCH_OFFSET_VALUE = 100;

    private HwTextView tvTitle;
    private View llTitleContainer;
    private View llSearchContainer;
    private View ivClickGoSearch;

    /**
     * Stays null until bindAppBarLayout; while null, openSearchFromExpanded and
     * closeSearchFromExpanded do nothing.
     */
    private AppBarLayout appBarLayout;

    /**
     * 是否从 展开态切换到搜索，此时直接在 AppBarLayout 折叠态显示搜索框
     */
    private boolean isOpenFromExpanded;
    // 记录切换过程中，搜索（已展开）退出时，是否需要恢复 展开的 AppBarLayout
    private boolean isRequestExpanded = false;

    /**
     * 用于动画过程中，状态变化
     */
    private float offsetLast = UN_OFFSET_VALUE;

    /**
     * 展开状态切换转态，转态变化的 offset 值
     */
    private int offsetPixels;

    private SmartRefreshLayout srlContainerHome;

    // 记录 smartHeader 的拖动距离，配合 AppBarLayout 处理 title 位移到 搜索框
    private int smartLayoutHeaderOffset;

    // SmartRefreshLayout 支持拉动距离
    private int maxDragSize;
    /**
     * Flips the sign of the title's horizontal compensation in setTranslationY.
     */
    private boolean isRtlLanguage;
    /**
     * When set and returning true, it consumes both the icon click and openSearchFromExpanded
     * before any other check.
     */
    private OnClickOpenSearchListener onClickOpenSearchListener = null;

    public ExpandableSearchToolbar(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * 点击打开搜索时，接口回调调用方
     */
    public interface OnClickOpenSearchListener {
        /**
         * 点击搜索框触发
         *
         * @param view 搜索工具类 ExpandableSearchToolbar
         * @return 是否拦截事件 true 拦截， false 不拦截
         */
        boolean onClickOpenSearch(ExpandableSearchToolbar view);
    }

    /**
     * Inflates the layout with attachToRoot false and adds it only at the end, after every child
     * view has been looked up and wired.
     */
    @Override
    protected void init(Context context) {
        if (context == null) {
            return;
        }
        isRtlLanguage = UiUtils.isMirrorLayoutDirection(context);
        maxDragSize = getResources().getDimensionPixelSize(R.dimen.default_smart_refresh_layout_drag_size);
        View rootView = LayoutInflater.from(context).inflate(R.layout.expanded_search_toolbar_container, this, false);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setVisibility(GONE);
        ivBack.setOnClickListener(v -> {
            // A tap that ThrottleUtils flags as repeated is dropped before any state changes.
            if (ThrottleUtils.isRepeatedTap(1)) {
                return;
            }
            // Clears focus and empties the query with the submit flag false before closing.
            Optional.ofNullable(hsvSearch)
                    .ifPresent(searchView -> {
                        searchView.clearFocus();
                        searchView.setQuery(StringUtils.emptyString(), false);
                    });
            // A search opened from the expanded bar is closed by re-expanding the AppBarLayout;
            // any other search uses the fade-out animation.
            if (closeSearchFromExpanded()) {
                return;
            }
            // 收起搜索，显示搜索标题栏
            outSearchAnimator();
        });

        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_EXPANDED_SIZE_DP);
        llTitleContainer = rootView.findViewById(R.id.ll_titleContainer);
        llSearchContainer = rootView.findViewById(R.id.ll_searchContainer);
        ivClickGoSearch = rootView.findViewById(R.id.iv_clickGoSearch);
        ivClickGoSearch.setOnClickListener(v -> {
            if (onClickOpenSearchListener != null && onClickOpenSearchListener.onClickOpenSearch(this)) {
                return;
            }
            if (!canOpenSearch() || ThrottleUtils.isRepeatedTap(1)) {
                return;
            }

            // Opens only when the bar is fully collapsed (fraction 0) or before any offset has
            // been seen (-1). A partly expanded bar ignores the tap.
            if (offsetLast > 0f) {
                return;
            }

            inSearchAnimator();
        });

        hsvSearch = rootView.findViewById(R.id.hsv_search);
        initSearchView(hsvSearch);
        addView(rootView);
    }

    /**
     * Example: valuePercent 0.5 gives (30 - 18) * 0.5 + 18 = 24dp; 1 gives 30dp and 0 gives 18dp.
     */
    private void addTextScale(float valuePercent) {
        if (tvTitle == null) {
            return;
        }
        float size = (TITLE_EXPANDED_SIZE_DP - TITLE_CLOSE_SIZE_DP) * valuePercent + TITLE_CLOSE_SIZE_DP;
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Alpha is 2(1 - p) - 1: p = 0 gives 1, p = 0.5 gives 0 and p = 1 gives -1. The icon is also
     * set GONE once p reaches 1.
     */
    private void setSearchIconAlpha(float offsetPercent) {
        if (ivClickGoSearch != null) {
            float offset = (1 - offsetPercent) * CALCULATE_DOUBLE - 1;
            ivClickGoSearch.setAlpha(offset);
            ivClickGoSearch.setVisibility(offsetPercent >= 1.0f ? GONE : VISIBLE);
        }
    }

    /**
     * The inverse of the icon curve: the title is opaque at p = 1 and at alpha 0 from p = 0.5
     * down.
     */
    private void setTitleAlpha(float offsetPercent) {
        if (tvTitle != null) {
            float alpha = CALCULATE_DOUBLE * offsetPercent - 1;
            tvTitle.setAlpha(alpha);
        }
    }

    private void setBackIconAlpha(float offsetPercent) {
        if (ivBack != null) {
            float alpha = CALCULATE_DOUBLE * (1 - offsetPercent) - 1;
            ivBack.setAlpha(alpha);
            // At exactly 1 the icon becomes INVISIBLE rather than GONE, so it keeps its layout
            // space.
            ivBack.setVisibility(offsetPercent == 1.0f ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    void onOpenBegin() {
        // Set before the base call, so setTranslationY and the non-search branch of
        // onOffsetChanged stop their normal transforms from the start of the open.
        isInSearching = true;
        super.onOpenBegin();
    }

    @Override
    void onOpenEnd() {
        // openSearchFromExpanded reads this flag to decide whether the collapse is animated and
        // whether to block a new open while the fraction is below 1.
        isInSearchAnimator = true;
        super.onOpenEnd();
    }

    @Override
    void onCloseBegin() {
        isInSearching = false;
        super.onCloseBegin();
    }

    /**
     * Called while isOpenFromExpanded is set, as the fraction falls from 1 to 0 during the
     * collapse or rises again during the re-expanding close. The search view is pinned vertically
     * to offsetPixels, and its horizontal shift of -(backIconWidth * f) reaches 0 when collapsed.
     */
    private void openFromExpandedTransform(float offsetPercent) {
        ViewUtils.setVisible(ivClickGoSearch, false);
        // TitleBar 显示
        setTitleAlpha(offsetPercent);

        // 返回键
        setBackIconAlpha(offsetPercent);

        // 标题缩放
        addTextScale(offsetPercent);

        // SearchView 位移
        if (hsvSearch != null) {
            hsvSearch.setVisibility(View.VISIBLE);
            hsvSearch.setTranslationY(offsetPixels);
            ViewUtils.setTranslationX(hsvSearch, -(int) (backIconWidth * offsetPercent));
        }

        // 搜索容器内边距控制
        ViewUtils.setPaddingStart(llSearchContainer,
                DensityUtils.dpToPx(SEARCH_CONTAINER_UNEXPANDED_PADDING
                        - SEARCH_CONTAINER_EXPANDED_PADDING * offsetPercent) + ScreenUtils.getRingSize());
        // Passes 1 - f as the search progress; for example f = 0.25 gives 0.75.
        BigDecimal progress = BigDecimal.valueOf(1.0)
                .subtract(BigDecimal.valueOf(offsetPercent));
        onAnimatorProgress(progress.floatValue());
    }

    /**
     * Sets isInSearchAnimator from isSearch before opening, so the caller decides whether the
     * collapse is animated and whether the opening guard applies.
     */
    public void setQueryInSearch(CharSequence s, boolean queryTextSubmitted, boolean isSearch) {
        isInSearchAnimator = isSearch;
        setQuery(s, queryTextSubmitted);
        openSearchFromExpanded();
    }

    /**
     * 从展开的 AppBarLayout 打开搜索
     * 此时将搜索视图显示在 contract 态，需要 等 appBarLayout 折叠完成后调用 onOpenEnd
     * isOpenFromExpanded 用来记录此过程，appBarLayout 设置 expand/contract 时会进入 onOffsetChanged 处理 offset
     */
    public void openSearchFromExpanded() {
        if (onClickOpenSearchListener != null && onClickOpenSearchListener.onClickOpenSearch(this)) {
            return;
        }
        if (!canOpenSearch() || appBarLayout == null) {
            return;
        }
        // A refresh header pulled 100 px or more blocks the open.
        if (smartLayoutHeaderOffset >= CAN_JUMP_SEARCH_OFFSET_VALUE) {
            return;
        }
        // With animations enabled, the open is refused unless the bar is fully expanded;
        // offsetLast of -1 also blocks it.
        if (isInSearchAnimator && offsetLast < 1.0f) {
            return;
        }
        onOpenBegin();

        // From here on, onOffsetChanged routes offsets to openFromExpandedTransform, and reaching
        // 0 completes the open in onAppBarContracted.
        isOpenFromExpanded = true;

        // 搜索退出，处理直到 搜索结束（关闭动画结束）
        isRequestExpanded = false;
        // Collapses the bar, animated only when isInSearchAnimator is true; onOpenEnd is deferred
        // until the offset reaches 0.
        appBarLayout.setExpanded(false, isInSearchAnimator);
    }

    public void setOnClickOpenSearchListener(OnClickOpenSearchListener onClickOpenSearchListener) {
        this.onClickOpenSearchListener = onClickOpenSearchListener;
    }

    /**
     * Focus is requested at once, but the release is posted BACK_ANIMATION_DURATION later so that
     * it follows the back icon fade.
     */
    private void requestSearchViewFocus(boolean isRequest) {
        if (isRequest) {
            UiUtils.requestEditTextFocus(hsvSearch, true);
        } else {
            postDelayed(() -> UiUtils.requestEditTextFocus(hsvSearch, false), BACK_ANIMATION_DURATION);
        }
    }

    private void onAppBarContracted() {
        // Acts only for an open started by openSearchFromExpanded, and not while a close is
        // re-expanding the bar.
        if (!isOpenFromExpanded || isRequestExpanded) {
            return;
        }

        // 动画过程中展开搜索，请求了折叠 AppBarLayout
        // 监听打开动画结束
        isInSearching = true;
        onOpenEnd();
        requestSearchViewFocus(true);
    }

    private void onAppBarExpanded() {
        // A full expansion during an open-from-expanded search ends it with onCloseEnd even
        // without a close request. isInSearching is cleared only when closeSearchFromExpanded
        // asked for the expansion.
        if (isOpenFromExpanded) {
            if (isRequestExpanded) {
                // 从展开的搜索关闭，需要显示带状态的 AppBarLayout
                isInSearching = false;
            }
            onCloseEnd();
        }
        // Cleared on every full expansion, so the next search starts in the normal mode.
        isOpenFromExpanded = false;
    }

    public void bindAppBarLayout(AppBarLayout appBarLayout) {
        if (appBarLayout == null) {
            return;
        }
        this.appBarLayout = appBarLayout;
        // Offset callbacks begin only after this registration.
        this.appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarLayout == null) {
            return;
        }
        // verticalOffset runs from 0 (expanded) to -scrollRange (collapsed). Example: with
        // scrollRange 300 and verticalOffset -75, offsetPixels is 225 and the fraction is 0.75.
        int scrollRange = appBarLayout.getTotalScrollRange();
        float offset;
        // A bar that cannot scroll is treated as fully collapsed, so onAppBarContracted runs.
        if (scrollRange == 0) {
            offset = 0;
            offsetPixels = 0;
        } else {
            // 偏移量，相对展开状态
            offsetPixels = verticalOffset + scrollRange;
            offset = offsetPixels * 1.0f / scrollRange;
        }

        // 偏移比例未变化，不处理
        if (offsetLast == offset) {
            return;
        }
        offsetLast = offset;

        if (isOpenFromExpanded) {
            openFromExpandedTransform(offset);
        } else if (!isInSearching) {
            setSearchIconAlpha(offset);
            addTextScale(offset);
            translationSearchView(offset);

            ViewUtils.setPaddingStart(llSearchContainer,
                    DensityUtils.dpToPx(SEARCH_CONTAINER_UNEXPANDED_PADDING
                            - SEARCH_CONTAINER_EXPANDED_PADDING * offset) + ScreenUtils.getRingSize());
        }
        // Checked before the expanded case and returns, so one callback completes at most one
        // state.
        if (offset <= 0f) {
            // 收缩态变化
            onAppBarContracted();
            return;
        }
        if (offset >= 1f) {
            // 展开态变化
            onAppBarExpanded();
        }
    }

    /**
     * 根据搜索动画进度，处理标题栏透明度及搜索框位移
     *
     * @param progress 搜索开启（移入）动画进度， 0 表示当前已关闭，1 表示已开启，中间态显示动画
     */
    private void searchAnimatorProgressListener(float progress) {
        // Example: progress 0.3 gives title and icon alpha 0.7 and a search view x shift of -0.7 *
        // backIconWidth; at progress 1 the shift is 0. The close animation feeds falling values to
        // the same mapping.
        float reverseProgress = BigDecimal.valueOf(1).subtract(BigDecimal.valueOf(progress)).floatValue();
        // 标题栏退出
        ViewUtils.setAlpha(tvTitle, reverseProgress);
        ViewUtils.setAlpha(ivClickGoSearch, reverseProgress);

        // SearchView 位移
        ViewUtils.setTranslationX(hsvSearch, (int) ((progress - 1) * backIconWidth));
        onAnimatorProgress(progress);
    }

    /**
     * SearchView 从隐藏到展开，移入动画，真实 SearchView 位移，与动画同步的动画进度 0 - 1
     */
    private void inSearchAnimator() {
        if (llTitleContainer == null || hsvSearch == null) {
            return;
        }

        onOpenBegin();

        // The title container and search view fade over 300 ms, and the back icon fades in over
        // 200 ms after a 100 ms delay, all played together.
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(llTitleContainer, "alpha", 1.0F, 0.0F);
        titleAnimator.setDuration(300);
        ObjectAnimator backIconAnimator = ObjectAnimator.ofFloat(ivBack, "alpha", 0.0F, 1.0F);
        backIconAnimator.setDuration(BACK_ANIMATION_DURATION);
        backIconAnimator.setStartDelay(BACK_ANIMATION_DELAY);

        ObjectAnimator searchAnimator = ObjectAnimator.ofFloat(hsvSearch, "alpha", 0.0F, 1.0F);
        searchAnimator.setDuration(300);
        searchAnimator.addListener(new AnimatorUtils.DefaultAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View searchView = hsvSearch;
                if (searchView == null) {
                    return;
                }
                // Undoes the scale and vertical offset left by translationSearchView, so the
                // search view fades in at full size in its own place.
                searchView.setScaleX(1.0f);
                searchView.setScaleY(1.0f);
                searchView.setTranslationY(0.0f);
            }
        });
        searchAnimator.addUpdateListener(animation -> searchAnimatorProgressListener(NumberParseUtils.floatValue(animation.getAnimatedValue())));

        AnimatorSet set = new AnimatorSet();
        set.play(searchAnimator).with(titleAnimator).with(backIconAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewUtils.setVisible(hsvSearch, true);
                ViewUtils.setVisible(ivBack, true);
                // Made visible at alpha 0 first, so the back icon stays unseen through its start
                // delay.
                ViewUtils.setAlpha(ivBack, 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtils.setVisible(llTitleContainer, false);
                requestSearchViewFocus(true);

                if (appBarLayout != null) {
                    // Collapses without animation after the fade. isInSearching is already true
                    // and isOpenFromExpanded is false, so onOffsetChanged changes no views and
                    // onAppBarContracted returns at once.
                    appBarLayout.setExpanded(false, false);
                }

                onOpenEnd();
            }
        });
        set.setInterpolator(new SearchInterpolator());
        set.start();
    }

    /**
     * 做搜索框退出动画
     */
    private void outSearchAnimator() {
        // Reverses inSearchAnimator but leaves the AppBarLayout collapsed.
        if (ivBack == null || hsvSearch == null) {
            return;
        }

        onCloseBegin();

        // 输入法隐藏
        requestSearchViewFocus(false);
        ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(llTitleContainer, "alpha", 0.0F, 1.0F);
        titleAnimator.setDuration(300);
        ObjectAnimator backIconAnimator = ObjectAnimator.ofFloat(ivBack, "alpha", 1.0F, 0.0F);
        backIconAnimator.setDuration(BACK_ANIMATION_DURATION);
        ObjectAnimator searchAnimator = ObjectAnimator.ofFloat(hsvSearch, "alpha", 1.0F, 0.0F);
        searchAnimator.setDuration(300);
        searchAnimator.addUpdateListener(animation -> searchAnimatorProgressListener(NumberParseUtils.floatValue(animation.getAnimatedValue())));

        AnimatorSet set = new AnimatorSet();
        set.play(searchAnimator).with(titleAnimator).with(backIconAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewUtils.setVisible(llTitleContainer, true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the search view and back icon and resets the x shift, so a later open
                // starts from a clean state; onCloseEnd runs last.
                ViewUtils.setVisible(hsvSearch, false);
                ViewUtils.setVisible(ivBack, false);
                ViewUtils.setTranslationX(hsvSearch, 0);
                onCloseEnd();
            }

        });
        set.setInterpolator(new SearchInterpolator());
        set.start();
    }

    /**
     * Returns true when it has handled the close. The animated expansion drives
     * openFromExpandedTransform back up to 1, where onAppBarExpanded calls onCloseEnd.
     */
    private boolean closeSearchFromExpanded() {
        if (appBarLayout == null) {
            return false;
        }
        if (isOpenFromExpanded) {
            // 展开态进入的搜索，关闭时直接展开 AppBarLayout
            onCloseBegin();
            requestSearchViewFocus(false);
            // 搜索退出，处理直到 搜索结束（关闭动画结束）
            isRequestExpanded = true;
            appBarLayout.setExpanded(true, true);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (tvTitle == null) {
            return;
        }
        // The text goes to the base toolbar and is mirrored into tvTitle once init has created it.
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(resId);
    }

    /**
     * 随 AppBarLayout 的偏移比例缩放、渐隐搜索框
     *
     * @param offset 相对展开状态的偏移比例
     */
    private void translationSearchView(float offset) {
        if (hsvSearch == null || appBarLayout == null) {
            return;
        }
        // Example: offset 0.5 gives scale 1 - 0.5 / 3 ≈ 0.833 and alpha 0; at offset 0 or below
        // the view is GONE.
        float currentScale = 1 - (1 - offset) / CALCULATE_TRANSLATION_SEARCH_VIEW_DIVISOR;
        hsvSearch.setScaleX(currentScale);
        hsvSearch.setScaleY(currentScale);
        float alpha = CALCULATE_DOUBLE * offset - 1;
        hsvSearch.setAlpha(alpha);
        float translationY = hsvSearch.getTranslationY();
        hsvSearch.setVisibility(offset <= 0 ? GONE : VISIBLE);
        // Skips the vertical reset when a refresh drag has already pushed the search view below
        // the scroll range, so the drag compensation in setTranslationY is kept.
        if (translationY > appBarLayout.getTotalScrollRange()) {
            return;
        }
        hsvSearch.setTranslationY(offsetPixels);
    }

    /**
     * view 移动过程中的缩放，平移
     *
     * @param translationY 当前偏移距离
     */
    @Override
    public void setTranslationY(float translationY) {
        // Called with the negated header offset from bindSmartRefreshLayout; while searching, only
        // the toolbar itself moves.
        super.setTranslationY(translationY);

        if (isInSearching) {
            return;
        }

        if (hsvSearch != null && appBarLayout != null) {
            // 移动过程中，hsvSearch 位移补偿
            hsvSearch.setTranslationY(appBarLayout.getTotalScrollRange() - translationY);
        }

        // Returning when maxDragSize is 0 avoids dividing by zero in the scale below.
        if (maxDragSize == 0 || tvTitle == null) {
            return;
        }
        // 矫正偏移距离
        translationY = Math.abs(translationY);

        // 标题移动
        float translationYToView = translationY / TITLE_TRANSLATION_PERCENT;
        tvTitle.setTranslationY(translationYToView);

        // 标题缩放
        float scale = translationY / maxDragSize / TITLE_SCALE_PERCENT;
        scale = scale > TITLE_ADD_SCALE_SIZE ? TITLE_ADD_SCALE_SIZE : scale;
        tvTitle.setScaleX(1 + scale);
        tvTitle.setScaleY(1 + scale);
        float calculationOffset = (tvTitle.getMeasuredWidth() >> 1) * scale;
        float width = isRtlLanguage ? -calculationOffset : calculationOffset;
        tvTitle.setTranslationX(width);
    }

    public void bindSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        srlContainerHome = smartRefreshLayout;
        // Each header move records the offset for openSearchFromExpanded, moves this toolbar up by
        // that amount and moves the AppBarLayout down by the same amount.
        this.srlContainerHome.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshLayout refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                smartLayoutHeaderOffset = offset;
                setTranslationY(-smartLayoutHeaderOffset);
                Optional.ofNullable(appBarLayout).ifPresent(appBar -> appBar.setTranslationY(smartLayoutHeaderOffset));
            }
        });
    }
}
