/*
 * Wraps an HwSearchView and sits between it and the page that owns it. initSearchView configures
 * the view's edit text: a 50-character limit, the soft keyboard shown or hidden with focus, and
 * Enter/Done handling. It also sets the default hint and installs an inner query listener, which
 * trims text and passes it on to the listener given to setOnQueryTextListener. setQuery raises a
 * flag while it changes the text, so the inner listener does not pass those changes on. Toolbar
 * animation callbacks are sent to every registered OnOpenSearchListener, and the close and open
 * end events also switch the view's accessibility.
 */
package com.hihonor.tips.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.OnOpenSearchListener;
import com.hihonor.tips.common.widget.toolbar.BaseSearchToolbar;
import com.hihonor.uikit.phone.hwsearchview.widget.HwSearchView;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * SearchView 控制类
 */
public class SearchViewController {
    /**
     * Enforced by the LengthFilter installed in initSearchView; characters typed beyond this count
     * are dropped.
     */
    private static final int EDIT_TEXT_MAX_LENGTH = 50;

    /**
     * Read only by canOpenSearch; while null, opening the search bar is always allowed.
     */
    private BaseSearchToolbar.OnCanOpenSearchCallback mCanOpenSearchCallback;
    private final Context mContext;

    /**
     * Loaded by initImp from resources and stays null if the context was null. It is the fallback
     * hint, and the editor action handler also uses it to tell that no suggested hint is showing.
     */
    private String mDefaultQueryHint;

    /**
     * Outer listener that receives trimmed text; while null, the inner listener forwards nothing.
     */
    private SearchView.OnQueryTextListener mOnQueryTextListener = null;

    /**
     * May be null until initSearchView runs; every later use outside initSearchView goes through
     * Optional, so calls on a null view do nothing.
     */
    private HwSearchView mSearchView;

    /**
     * True while setQuery is changing the text, so text changes caused by our own setQuery are not
     * forwarded to the outer listener.
     */
    private boolean mIsChangeTextForSetQuery = false;

    private OnClickOpenSearchListener mOnClickOpenSearchListener = null;

    /**
     * Holds each listener at most once, because the add and remove methods reject null and
     * duplicates.
     */
    private final List<OnOpenSearchListener> mOnOpenSearchListeners = CollectionUtils.newArrayList();

    /**
     * Installed on the view in initSearchView, so every text change and submit from the view
     * passes through here first.
     */
    private final SearchView.OnQueryTextListener mOnQueryTextListenerInner = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning true consumes a change made by setQuery, so the outer listener never sees
            // it.
            if (mIsChangeTextForSetQuery) {
                // setQuery触发的搜索不应该再次调用回调
                return true;
            }
            Optional.ofNullable(mOnQueryTextListener).ifPresent(listener -> {
                // String.valueOf turns a null newText into the text "null" before trimming, so the
                // outer listener never gets null.
                listener.onQueryTextChange(String.valueOf(newText).trim());
            });
            // False leaves the view's own handling of the change in place.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Trimmed once and reused, e.g. "  wifi " is passed on as "wifi".
            final String newQuery = String.valueOf(query).trim();
            Optional.ofNullable(mOnQueryTextListener).ifPresent(listener -> {
                listener.onQueryTextSubmit(newQuery);
            });
            // Submitting also clears the setQuery flag, so later typing is forwarded again.
            mIsChangeTextForSetQuery = false;
            return false;
        }
    };

    /**
     * Handles the keyboard action on the edit text: it submits the typed text, or the suggested
     * hint when the field is empty.
     */
    private final TextView.OnEditorActionListener onEditorActionListener = (v, actionId, event) -> {
        // SEND or DONE counts as finishing whatever the event is; otherwise only a hardware Enter
        // key-down qualifies.
        boolean finishListener = actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE;
        if (finishListener || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            Optional.ofNullable(mSearchView).ifPresent(searchView -> {
                CharSequence query = searchView.getQuery();
                // Non-empty text is resubmitted through the view, which should then reach
                // onQueryTextSubmit in the inner listener.
                if (!TextUtils.isEmpty(query)) {
                    // 有内容时，直接提交搜索
                    searchView.setQuery(query, true);
                } else {
                    CharSequence queryHint = searchView.getQueryHint();
                    // TextUtils.equals treats two nulls as equal, so an empty field with the
                    // default hint, or with no hint at all, submits nothing.
                    if (TextUtils.equals(queryHint, mDefaultQueryHint)) {
                        // 不触发搜索
                        return;
                    }
                    // The field is empty but shows a hint set through setQueryHint, so that hint
                    // is submitted as the query.
                    searchView.setQuery(queryHint, true);
                }
            });
        }
        // Returning false lets the edit text's own action handling run as well.
        return false;
    };

    public SearchViewController(Context context) {
        // No view is set yet; one is given later through initSearchView.
        this(context, null);
    }

    /**
     * Stores the view without configuring it; only initSearchView installs the filters and
     * listeners.
     */
    public SearchViewController(Context context, HwSearchView searchView) {
        mContext = context;
        mSearchView = searchView;
        initImp(context);
    }

    /**
     * 添加可打开搜索栏状态监听器
     *
     * @param listener 输入的监听器
     */
    public void addOpenSearchAnimatorListener(OnOpenSearchListener listener) {
        // Null and already-registered listeners are ignored, so each one is notified once per
        // event.
        if (listener == null) {
            return;
        }
        if (mOnOpenSearchListeners.contains(listener)) {
            return;
        }
        mOnOpenSearchListeners.add(listener);
    }

    /**
     * 是否可以打开搜索栏
     *
     * @return 是否可以打开搜索栏
     */
    public boolean canOpenSearch() {
        // With no callback set, opening is always allowed.
        if (mCanOpenSearchCallback == null) {
            return true;
        }
        return mCanOpenSearchCallback.canOpenSearch();
    }

    /**
     * 初始化实现
     *
     * @param context context
     */
    public void initImp(Context context) {
        // A null context leaves mDefaultQueryHint null, which setQueryHint then applies as the
        // fallback.
        if (context != null) {
            mDefaultQueryHint = context.getString(R.string.search_view_hint);
        }
    }

    /**
     * 初始化SearchView
     *
     * @param searchView searchView
     */
    public void initSearchView(HwSearchView searchView) {
        // The stored view is replaced even with null, which then turns later calls into no-ops.
        mSearchView = searchView;
        if (mSearchView == null) {
            return;
        }
        // 激活搜索框，使搜索输入框获取焦点
        UiUtils.requestEditTextFocus(searchView, false);
        // 输入字符超过50个时，不可再输入
        EditText editText = searchView.findViewById(R.id.search_src_text);
        // setFilters replaces the whole filter array, so any filters set earlier on this edit text
        // are dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(EDIT_TEXT_MAX_LENGTH)});
        // The soft keyboard follows focus: it is shown on gain and hidden on loss, and nothing
        // happens when no InputMethodManager is available.
        editText.setOnFocusChangeListener((v1, hasFocus) -> Optional
                .ofNullable(mContext.getSystemService(InputMethodManager.class)).ifPresent(im -> {
                    if (hasFocus) {
                        im.showSoftInput(v1, 0);
                    } else {
                        im.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                    }
                }));
        // 处理回车/搜索按键的点击事件
        editText.setOnEditorActionListener(onEditorActionListener);
        // 默认的queryHint
        searchView.setQueryHint(mDefaultQueryHint);
        // Expanding and de-iconifying keeps the input field open instead of collapsed to an icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        // Routes the view's callbacks through the inner listener so the setQuery flag and trimming
        // apply.
        searchView.setOnQueryTextListener(mOnQueryTextListenerInner);
        View viewSearchBar = searchView.findViewById(R.id.hwsearchview_search_bar);
        // Clears the search bar's start and end padding but keeps its top and bottom padding.
        viewSearchBar.setPaddingRelative(0, viewSearchBar.getPaddingTop(), 0, viewSearchBar.getPaddingBottom());
        View searchCloseBtn = searchView.findViewById(R.id.search_close_btn);
        // Gives the clear button a spoken description for accessibility services.
        searchCloseBtn.setContentDescription(mContext.getString(R.string.empty_search_text));
    }

    /**
     * Toolbar动画回调
     *
     * @param ratio 动画进度
     */
    public void onAnimatorProgress(float ratio) {
        // Passes the toolbar's animation progress on to every registered listener.
        mOnOpenSearchListeners.stream().filter(Objects::nonNull)
                .forEach(listener -> listener.onAnimatorProgress(ratio));
    }

    /**
     * 收起搜索栏动画刚开始
     */
    public void onCloseBegin() {
        mOnOpenSearchListeners.stream().filter(Objects::nonNull).forEach(OnOpenSearchListener::onCloseBegin);
    }

    /**
     * 收起搜索栏动画执行完成
     */
    public void onCloseEnd() {
        // Once closed, the search view and its children are hidden from accessibility services;
        // onOpenEnd restores them.
        mOnOpenSearchListeners.stream().filter(Objects::nonNull).forEach(OnOpenSearchListener::onCloseEnd);
        Optional.ofNullable(mSearchView).ifPresent(searchView -> {
            searchView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        });
    }

    /**
     * 展开搜索栏动画刚开始
     */
    public void onOpenBegin() {
        mOnOpenSearchListeners.stream().filter(Objects::nonNull).forEach(OnOpenSearchListener::onOpenBegin);
    }

    /**
     * 展开搜索栏动画完成
     */
    public void onOpenEnd() {
        mOnOpenSearchListeners.stream().filter(Objects::nonNull).forEach(OnOpenSearchListener::onOpenEnd);
        Optional.ofNullable(mSearchView).ifPresent(searchView -> {
            // Makes the opened search view reachable by accessibility services again.
            searchView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        });
    }

    /**
     * 移除可打开搜索栏状态监听器
     *
     * @param listener 输入的监听器
     */
    public void removeOpenSearchAnimatorListener(OnOpenSearchListener listener) {
        if (listener == null) {
            return;
        }
        // Removing a listener that is not registered does nothing.
        if (!mOnOpenSearchListeners.contains(listener)) {
            return;
        }
        mOnOpenSearchListeners.remove(listener);
    }

    public void setCanOpenSearchCallback(BaseSearchToolbar.OnCanOpenSearchCallback canOpenSearchCallback) {
        mCanOpenSearchCallback = canOpenSearchCallback;
    }

    public void setOnClickOpenSearchListener(OnClickOpenSearchListener onClickOpenSearchListener) {
        mOnClickOpenSearchListener = onClickOpenSearchListener;
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener onQueryTextListener) {
        // Passing null stops all forwarding from the inner listener.
        mOnQueryTextListener = onQueryTextListener;
    }

    /**
     * 设置输入框文本
     *
     * @param text      文本
     * @param submitNow 是否立即提交
     */
    public void setQuery(CharSequence text, boolean submitNow) {
        // Set before any change so onQueryTextChange skips the outer listener; cleared once the
        // text has been set.
        mIsChangeTextForSetQuery = true;

        // Null or empty text clears the field without submitting, whatever submitNow says.
        if (TextUtils.isEmpty(text)) {
            Optional.ofNullable(mSearchView).ifPresent(searchView -> {
                searchView.setQuery(StringUtils.emptyString(), false);
            });
            // The flag is cleared on both paths, so typing afterwards is forwarded again.
            mIsChangeTextForSetQuery = false;
            return;
        }
        Optional.ofNullable(mSearchView).ifPresent(searchView -> {
            searchView.setQuery(text, submitNow);
        });
        mIsChangeTextForSetQuery = false;
    }

    /**
     * 设置text 带提交的 setQuery
     *
     * @param text text
     */
    public void setQuery(CharSequence text) {
        // Always submits, e.g. setQuery("wifi") behaves like setQuery("wifi", true).
        setQuery(text, true);
    }

    /**
     * 设置输入框hint文本
     *
     * @param queryHint 提示文本
     */
    public void setQueryHint(CharSequence queryHint) {
        // Null or empty input restores the default hint rather than leaving the field blank.
        if (TextUtils.isEmpty(queryHint)) {
            // 如果没有关键字默认显示
            Optional.ofNullable(mSearchView).ifPresent(searchView -> {
                searchView.setQueryHint(mDefaultQueryHint);
            });
            return;
        }
        Optional.ofNullable(mSearchView).ifPresent(searchView -> {
            searchView.setQueryHint(queryHint);
        });
    }

    /**
     * 可以打开搜索输入框事件接口
     */
    public interface OnClickOpenSearchListener {
        /**
         * 点击可以打开搜索输入框
         *
         * @return 是否点击this执行完成
         */
        boolean onClickOpenSearch();
    }
}
