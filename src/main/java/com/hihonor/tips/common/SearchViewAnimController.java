/*
 * Runs a search bar's slide-up and slide-down animations over an expanded app bar, using
 * HwSearchAnimation played together with an alpha animator on the content view (a view pager or a
 * nested scroll view). One of the initAnimation overloads must run first to set the context, the
 * view bean and the animation; initSearchView then sets up the text field, hint, click routing and
 * query listeners. Move-up focuses the search view at the end, notifies listeners, then detaches
 * the animated views. Move-down switches state without animation, hides the content and posts the
 * animation that brings it back. Programmatic setQuery calls raise a flag so the inner text
 * listener does not pass their change events to the external listener.
 */
package com.hihonor.tips.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.Spinner;
import com.hihonor.android.widget.appbar.HwExpandedAppbarController;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.AnimatorUtils;
import com.hihonor.uikit.hwsearchanimation.anim.HwSearchAnimation;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;
import com.hihonor.uikit.phone.hwviewpager.widget.HwViewPager;

import java.util.Optional;

import log.Logger;

/**
 * 搜索控件动画的控制类
 *
 */
public class SearchViewAnimController implements View.OnApplyWindowInsetsListener {
    /**
     * 搜索框最大输入长度
     */
    private static final int EDIT_TEXT_MAX_LENGTH = 50;

    /**
     * 搜索框聚焦延迟
     */
    static final int HIDE_INPUT_DELAYED = 200;

    /**
     * Set by both initAnimation overloads together with mAnimBean, so any method that passes the
     * mAnimBean null check can use it.
     */
    private Context mContext;

    /**
     * Null until initAnimation runs; most methods return early or skip their work while it is
     * null.
     */
    private SearchAnimBean mAnimBean;

    /**
     * Receives each frame of the alpha animator during move-up only; move-down does not report
     * updates.
     */
    private SearchAnimUpdateListener mSearchAnimUpdateListener;

    /**
     * Loaded from R.string.search_view_hint in initAnimation; restored by setQueryHint on empty
     * input and compared against in the editor action handler.
     */
    private String mDefaultQueryHint;

    /**
     * Set only by the view pager overload; wherever a content view is needed, it is used when
     * non-null and mListView otherwise.
     */
    private HwViewPager mViewPager;

    /**
     * The top view animated by the view pager overload; the scroll view overload never sets it, so
     * it is only removed after move-up in that setup.
     */
    private View mSearchLayout;

    private NestedScrollView mListView;

    /**
     * startMoveUpAnim and startMoveDownAnimation use this without a null check, so initAnimation
     * must have run before move-up is started.
     */
    private HwSearchAnimation mSearchAnimation;

    /**
     * When no callback is registered, canOpenSearch returns false and move-up never starts.
     */
    private OnCanOpenSearchCallback mCanOpenSearchCallback;

    /**
     * 搜索框点击监听
     */
    private OnClickOpenSearchListener mOnClickOpenSearchListener = null;

    /**
     * 搜索框文字变化接口
     */
    private SearchView.OnQueryTextListener mOnQueryTextListener = null;

    /**
     * 搜索框的动画结束监听
     */
    private SearchAnimEndListener mAnimEndListener;

    /**
     * 通过setQuery设置文字的标志
     */
    private boolean mIsChangeTextForSetQuery = false;

    /**
     * 设置搜索框动画相关控件
     *
     */
    public static class SearchAnimBean {
        /**
         * 覆盖全文本框的控件，主要用于获取焦点和在背面做遮罩使用
         */
        private final View mMaskLayer;

        /**
         * 搜索控件viewGroup 的父控件 holder
         */
        private final ViewGroup mHolder;

        /**
         * 搜索框返回控件
         */
        private final View mBackView;

        /**
         * 标题
         */
        private final HwToolbar mHwToolbar;

        /**
         * 搜索框控件
         */
        private final HwSearchView mSearchView;

        /**
         * 构造函数
         *
         */
        public SearchAnimBean(HwToolbar hwToolbar, HwSearchView searchView,
            View maskLayer, ViewGroup holder, View backView) {
            // Keeps the given references as they are, with no null checks; each getter returns the
            // same instance.
            this.mHwToolbar = hwToolbar;
            this.mSearchView = searchView;
            this.mMaskLayer = maskLayer;
            this.mHolder = holder;
            this.mBackView = backView;
        }

        /**
         * 获取搜索框返回控件
         *
         */
        public View getBackView() {
            return mBackView;
        }

        /**
         * 获取 搜索框holder
         *
         */
        public ViewGroup getHolder() {
            return mHolder;
        }

        /**
         * 获取 搜索框toolBar
         *
         */
        public HwToolbar getHwToolbar() {
            return mHwToolbar;
        }

        /**
         * 获取 全文本框所占用的背景控件，用于屏蔽背景控件
         *
         */
        public View getMaskLayer() {
            return mMaskLayer;
        }

        /**
         * 搜索框
         *
         */
        public HwSearchView getSearchView() {
            return mSearchView;
        }
    }

    /**
     * 点击搜索框的响应接口监听
     *
     */
    public interface OnClickOpenSearchListener {
        /**
         * 点击搜索框
         */
        default void onClickSearch(View view) {
        }

        /**
         * 是否正在做搜索框点击动画
         *
         */
        default boolean isClickOpenAnimSearch() {
            // Default false, so implementers that do not override this never block
            // startMoveUpAnim.
            return false;
        }
    }

    /**
     * 动画开始、动画结束接口
     *
     */
    public interface SearchAnimEndListener {
        /**
         * 上滑动画开始回调
         *
         */
        default void onMoveUpAnimStart(Animator animation) {
        }

        /**
         * 上滑动画结束回调
         *
         */
        void onMoveUpAnimEnd(Animator animation);

        /**
         * 下滑动画开始回调
         *
         */
        void onMoveDownAnimStart(Animator animation);

        /**
         * 下滑动画结束回调
         *
         */
        default void onMoveDownAnimEnd(Animator animation) {
        }
    }

    /**
     * 动画更新接口
     *
     */
    public interface SearchAnimUpdateListener {
        /**
         * 动画更新回调
         *
         */
        void onAnimUpdate(@NonNull ValueAnimator animation);
    }

    /**
     * 搜索框是否能显示的回调接口
     *
     */
    public interface OnCanOpenSearchCallback {
        /**
         * 当前是否能显示搜索框
         *
         */
        boolean canOpenSearch();
    }

    /**
     * Runs at the end of move-up; each view is detached only if it is non-null, and the search
     * view and back view are skipped entirely when no bean was set.
     */
    private void removeSearchAnimView() {
        if (mSearchLayout != null) {
            removeView(mSearchLayout);
        }

        if (mAnimBean == null) {
            return;
        }
        removeView(mAnimBean.getSearchView());
        removeView(mAnimBean.getBackView());
    }

    /**
     * Marks the view GONE before detaching it; if its parent is not a ViewGroup the view stays
     * attached but hidden, and a null view is ignored.
     */
    private void removeView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }

    /**
     * Focus is requested at once, but releasing focus is delayed by HIDE_INPUT_DELAYED (200 ms)
     * through postDelayed on the search view; the lambda reads mAnimBean again when it runs.
     */
    private void requestSearchViewFocus(boolean hasFocus) {
        if (mAnimBean == null) {
            return;
        }

        if (hasFocus) {
            UiUtils.requestEditTextFocus(mAnimBean.getSearchView(), true);
            return;
        }
        mAnimBean.getSearchView().postDelayed(() -> {
            UiUtils.requestEditTextFocus(mAnimBean.getSearchView(), false);
        }, HIDE_INPUT_DELAYED);
    }

    /**
     * 设置动画开始、结束监听
     *
     */
    public void setSearchAnimEndListener(SearchAnimEndListener animEndListener) {
        this.mAnimEndListener = animEndListener;
    }

    /**
     * 设置动画监听
     *
     */
    public void setSearchAnimUpdateListener(SearchAnimUpdateListener animUpdateListener) {
        this.mSearchAnimUpdateListener = animUpdateListener;
    }

    /**
     * 搜索控件设置监听
     *
     */
    public static void setSearchViewOnClickListener(View view, View.OnClickListener onClickListener) {
        // A view that is not a ViewGroup is ignored; only direct children are visited, plus the
        // children of nested LinearLayout, RelativeLayout and FrameLayout containers.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            // Recursion covers only these three layout types; any other ViewGroup child gets the
            // listener itself, but its own children are not visited.
            if (child instanceof LinearLayout || child instanceof RelativeLayout || child instanceof FrameLayout) {
                setSearchViewOnClickListener(child, onClickListener);
            }
            // EditText extends TextView, so the search text field also becomes non-focusable here
            // and its taps reach the listener.
            if (child instanceof TextView) {
                // 文本框不能响应焦点
                ((TextView) child).setFocusable(false);
            }

            // Spinner children and null slots get no listener; layout containers are not skipped,
            // so they receive the listener after their children do.
            if (child instanceof Spinner || child == null) {
                continue;
            }
            child.setOnClickListener(onClickListener);
        }
    }

    /**
     * 搜索框初始化
     *
     */
    public void initSearchView() {
        // Without initAnimation there is nothing to set up, so the call has no effect.
        if (mAnimBean == null) {
            return;
        }
        // 获取搜索框
        HwSearchView searchView = mAnimBean.getSearchView();
        UiUtils.requestEditTextFocus(searchView, false);
        // The inner EditText is found by id inside the search view and receives the length filter
        // and the editor action handler.
        EditText editText = searchView.findViewById(R.id.search_src_text);

        // 设置搜索框最大输入长度
        InputFilter[] filters = {new InputFilter.LengthFilter(EDIT_TEXT_MAX_LENGTH)};
        // setFilters replaces any existing filters; typing or pasting beyond 50 characters is cut
        // at 50.
        editText.setFilters(filters);
        editText.setOnEditorActionListener(onEditorActionListener);
        // Shows the default hint and opens the field in its expanded, non-iconified state.
        searchView.setQueryHint(mDefaultQueryHint);
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        // 设置搜索内容变化监听
        searchView.setOnQueryTextListener(mOnQueryTextListenerInner);

        // Applies the same start and end padding from magic_dimens_card_start to the search bar
        // while keeping its top and bottom padding.
        View hwSearchBar = searchView.findViewById(R.id.hwsearchview_search_bar);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.magic_dimens_card_start);
        hwSearchBar
                .setPaddingRelative(padding, hwSearchBar.getPaddingTop(), padding, hwSearchBar.getPaddingBottom());

        View view = searchView.findViewById(R.id.search_close_btn);
        view.setContentDescription(mContext.getString(R.string.empty_search_text));
        // Every descendant click goes through this lambda; taps that ThrottleUtils reports as
        // repeated are dropped.
        setSearchViewOnClickListener(searchView, (onViewClick) -> {
            if (onViewClick != null && !ThrottleUtils.isRepeatedTap(1)) {
                // 点击搜索框清除按钮，清除文字内容
                if (onViewClick.getId() == R.id.search_close_btn) {
                    Logger.info("setOnClickListener search_close_btn");
                    // Calls the search view's own setQuery rather than this class's, so
                    // mIsChangeTextForSetQuery stays false and any resulting change event reaches
                    // the external listener as an empty string.
                    searchView.setQuery(StringUtils.emptyString(), false);
                    return;
                }
                // Any other tapped view is passed to the registered open-search listener, if there
                // is one.
                if (mOnClickOpenSearchListener != null) {
                    mOnClickOpenSearchListener.onClickSearch(onViewClick);
                }
            }
        });
    }

    private final TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        // Handles the SEND and DONE IME actions, and a hardware Enter key only on ACTION_DOWN, so
        // a key press is not handled twice.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Non-empty text is submitted again through setQuery(text, true), which calls the
            // inner onQueryTextSubmit.
            Optional.ofNullable(mAnimBean).ifPresent(bean -> {
                CharSequence text = bean.getSearchView().getQuery();
                if (!TextUtils.isEmpty(text)) {
                    bean.getSearchView().setQuery(text, true);
                    return;
                }

                // With an empty field, a custom hint becomes the query; for example, after
                // setQueryHint("news"), pressing Enter submits "news", while the default hint
                // submits nothing.
                CharSequence hint = bean.getSearchView().getQueryHint();
                if (TextUtils.equals(hint, mDefaultQueryHint)) {
                    return;
                }
                bean.getSearchView().setQuery(hint, true);
            });
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    };

    @NonNull
    @Override
    public WindowInsets onApplyWindowInsets(@NonNull View v, @NonNull WindowInsets insets) {
        // Hands the insets to the view's default handling and returns that result unchanged.
        return v.onApplyWindowInsets(insets);
    }

    boolean canOpenSearch() {
        return mCanOpenSearchCallback != null && mCanOpenSearchCallback.canOpenSearch();
    }

    /**
     * 上滑动画方法
     *
     */
    public boolean startMoveUpAnim() {
        // Move-up is refused while a click-open animation is running, before the open-search
        // callback is asked.
        if (mOnClickOpenSearchListener != null && mOnClickOpenSearchListener.isClickOpenAnimSearch()) {
            return false;
        }
        // 判断当前界面是否能显示搜索框
        if (!canOpenSearch()) {
            return false;
        }
        // The true argument asks HwSearchAnimation for the move-up animator; if there is none, the
        // method returns false and no listener is called.
        Animator animation = mSearchAnimation.getAnimator(true);
        if (animation == null) {
            return false;
        }

        // The alpha animator targets the view pager when one was given and the scroll view
        // otherwise.
        ViewGroup listener = mViewPager == null ? mListView : mViewPager;
        ValueAnimator alphaAnim = AnimatorUtils.getAlphaAnimation(mContext, animation, listener, true);
        AnimatorSet animationSet = new AnimatorSet();
        // 执行动画
        animationSet.playTogether(animation, alphaAnim);
        // 设置动画执行监听
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            // Focus is requested first, then the listener is told, and only then are the animated
            // views detached, so the callback still sees them attached.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 聚焦搜索框
                requestSearchViewFocus(true);
                if (mAnimEndListener != null) {
                    mAnimEndListener.onMoveUpAnimEnd(animation);
                }
                // 移除动画使用的控件
                removeSearchAnimView();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimEndListener != null) {
                    mAnimEndListener.onMoveUpAnimStart(animation);
                }
            }
        });

        // Updates are forwarded from the alpha animator, not from the HwSearchAnimation animator.
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                if (mSearchAnimUpdateListener != null) {
                    mSearchAnimUpdateListener.onAnimUpdate(animation);
                }
            }
        });

        animationSet.start();
        // True tells the caller the animation set has started.
        return true;
    }

    /**
     * 无动画切换状态后，在内容控件上执行下滑动画
     *
     */
    public void startMoveDownAnim() {
        if (mSearchAnimation == null) {
            return;
        }
        // Switches the HwSearchAnimation state at once, before the animated part runs on the
        // content view.
        mSearchAnimation.setStatusWithoutAnimator(true);
        View contentView = mViewPager;
        if (contentView == null) {
            contentView = mListView;
        }
        if (contentView == null) {
            return;
        }
        // The content view stays fully transparent until the posted animation runs; if no down
        // animator is available it keeps alpha 0.
        contentView.setAlpha(0.0F);
        // Posting lets the queued work for the state change above run before the animation starts.
        contentView.post(() -> startMoveDownAnimation());
    }

    /**
     * 下滑动画方法
     *
     */
    private void startMoveDownAnimation() {
        // The false argument asks for the move-down animator; returning here skips every start and
        // end callback.
        Animator animation = mSearchAnimation.getAnimator(false);
        if (animation == null) {
            return;
        }
        // 设置透明度动画
        ViewGroup listener = mViewPager == null ? mListView : mViewPager;
        ObjectAnimator alphaAnim = AnimatorUtils.getAlphaAnimation(mContext, animation, listener, false);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(animation, alphaAnim);
        // 设置下滑动画
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            /**
             * 下滑结束时，聚焦搜索框
             *
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus is released 200 ms later through requestSearchViewFocus, after this end
                // callback has returned.
                requestSearchViewFocus(false);
                // 设置搜索条显示
                mAnimBean.getSearchView().setVisibility(View.VISIBLE);
                if (mAnimEndListener != null) {
                    mAnimEndListener.onMoveDownAnimEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimEndListener != null) {
                    mAnimEndListener.onMoveDownAnimStart(animation);
                }
            }
        });

        animationSet.start();
    }

    /**
     * 初始化动画
     *
     */
    public void initAnimation(Context context,
                              SearchAnimBean bean,
                              HwViewPager viewPager,
                              HwExpandedAppbarController appbarController,
                              View topView) {
        // The view pager overload animates topView and passes no scroll view; mListView is not
        // cleared here.
        mContext = context;
        mViewPager = viewPager;
        mAnimBean = bean;
        mSearchLayout = topView;
        mDefaultQueryHint = mContext.getString(R.string.search_view_hint);
        HwSearchAnimation.AnimationParams params = new HwSearchAnimation.AnimationParams(
                mSearchLayout,
                mAnimBean.getMaskLayer(),
                null,
                mAnimBean.getBackView(),
                null);
        // appbarController must be non-null because its app bar is read for the animation.
        mSearchAnimation = new HwSearchAnimation(appbarController, appbarController.getAppbar(), params);
    }

    /**
     * 初始化动画
     *
     */
    public void initAnimation(Context context,
                              SearchAnimBean bean,
                              NestedScrollView listView,
                              HwExpandedAppbarController appbarController) {
        // The scroll view overload animates the search view itself and passes the list as the last
        // animation parameter; mSearchLayout is not set.
        mContext = context;
        mListView = listView;
        mAnimBean = bean;
        mDefaultQueryHint = mContext.getString(R.string.search_view_hint);
        HwSearchAnimation.AnimationParams params = new HwSearchAnimation.AnimationParams(
                mAnimBean.getSearchView(),
                mAnimBean.getMaskLayer(),
                null,
                mAnimBean.getBackView(),
                mListView);
        mSearchAnimation = new HwSearchAnimation(appbarController, appbarController.getAppbar(), params);
        // The listener instance is not stored; its constructor gets the app bar controller, the
        // list and the search view.
        new SearchHideAnimListener(mContext, appbarController, mListView, mAnimBean.getSearchView());
    }

    /**
     * 注册搜索框点击的监听器
     *
     */
    public void setOnClickOpenSearchListener(OnClickOpenSearchListener listener) {
        this.mOnClickOpenSearchListener = listener;
    }

    /**
     * 设置查询监听
     *
     */
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.mOnQueryTextListener = listener;
    }

    /**
     * 输入文本内容的监听
     */
    private final SearchView.OnQueryTextListener mOnQueryTextListenerInner = new SearchView.OnQueryTextListener() {
        // While the setQuery flag is set, the change counts as handled and is not forwarded;
        // otherwise the trimmed text is forwarded, so "  tips " arrives as "tips".
        @Override
        public boolean onQueryTextChange(String newText) {
            // 通过setQuery触发的输入文字变化，不执行onQueryTextChange
            if (mIsChangeTextForSetQuery) {
                return true;
            }
            Optional.ofNullable(mOnQueryTextListener)
                    .ifPresent(onQueryTextListener -> onQueryTextListener.onQueryTextChange(String.valueOf(newText)
                            .trim()));
            // False leaves the SearchView's own handling of the change in place.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // String.valueOf turns a null query into the text "null" before trimming.
            String queryText = String.valueOf(query).trim();
            Optional.ofNullable(mOnQueryTextListener)
                    .ifPresent(onQueryTextListener -> onQueryTextListener.onQueryTextSubmit(queryText));

            // Submitting also clears the setQuery flag, so later typing is forwarded again.
            mIsChangeTextForSetQuery = false;
            return false;
        }
    };

    /**
     * 添加能否显示搜索框的回调
     *
     */
    public void setCanOpenSearchCallback(OnCanOpenSearchCallback callback) {
        this.mCanOpenSearchCallback = callback;
    }

    /**
     * 设置内容并提交
     */
    public void setQuery(CharSequence query) {
        // This overload always submits, so the external listener's onQueryTextSubmit receives the
        // trimmed query.
        setQuery(query, true);
    }

    /**
     * 设置提示信息
     *
     */
    public void setQueryHint(CharSequence queryHint) {
        // An empty or null hint restores the default hint; setQueryHint("") shows the
        // search_view_hint text again.
        if (TextUtils.isEmpty(queryHint)) {
            Optional.ofNullable(mAnimBean)
                    .ifPresent(bean -> bean.getSearchView().setQueryHint(mDefaultQueryHint));
            return;
        }
        Optional.ofNullable(mAnimBean)
                .ifPresent(bean -> bean.getSearchView().setQueryHint(queryHint));
    }

    /**
     * 设置内容，可配置提交模式
     *
     */
    public void setQuery(CharSequence query, boolean submit) {
        // The flag is set before the text changes so the inner change listener swallows the
        // resulting onQueryTextChange. It is cleared once the text has been set, so later typed
        // text reaches mOnQueryTextListener.
        mIsChangeTextForSetQuery = true;
        // Empty or null input clears the field without submitting, whatever submit was.
        if (TextUtils.isEmpty(query)) {
            Optional.ofNullable(mAnimBean)
                    .ifPresent(bean -> bean.getSearchView().setQuery(StringUtils.emptyString(), false));
            mIsChangeTextForSetQuery = false;
            return;
        }
        // With submit true, the inner onQueryTextSubmit runs while the flag is still set, and it
        // clears the flag itself.
        Optional.ofNullable(mAnimBean)
                .ifPresent(bean -> bean.getSearchView().setQuery(query, submit));
        mIsChangeTextForSetQuery = false;
    }
}
