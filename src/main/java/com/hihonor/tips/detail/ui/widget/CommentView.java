/*
 * Runs a bottom-sheet comment dialog on a CoordinatorLayout. The slide bar's Y position is the
 * dialog top, and after each layout the tag scroller and button bar are handed to their behaviors
 * with the slide bar as the dependency. show() posts a delayed animation from layoutHeight up to
 * the min top, or to the middle line in portrait. Dismissal animates back down to layoutHeight,
 * first waiting for the soft keyboard to close if one was reported. Dragging, flinging or tapping
 * the slide bar moves, dismisses or toggles the dialog. setData, then setCurrentShowType, must run
 * before show() can fill and open it, and bindLifeCycle hooks the keyboard listener and the
 * handler cleanup.
 */
package com.hihonor.tips.detail.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.ViewUtils;
import com.hihonor.tips.base.utils.ThrottleUtils;
import com.hihonor.tips.base.utils.StringUtils;
import com.hihonor.tips.common.BaseRecyclerViewAdapter;
import com.hihonor.tips.common.share.PopupDialogFragment;
import com.hihonor.tips.common.utils.AppInfoUtils;
import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.common.utils.ScreenUtils;
import com.hihonor.tips.common.utils.SoftKeyBoardManager;
import com.hihonor.tips.common.utils.TalkBackUtils;
import com.hihonor.tips.common.utils.ToastUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.common.widget.AnimatorUtils;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.adapter.CommentTagsAdapter;
import com.hihonor.tips.detail.db.entity.CommentTagEntity;
import com.hihonor.tips.detail.model.CommentModel;
import com.hihonor.tips.detail.ui.behavior.ButtonsBehavior;
import com.hihonor.tips.detail.ui.behavior.CommentsBehavior;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.List;
import java.util.Optional;

/**
 * Also serves as the say-more TextWatcher, which keeps the submit button enabled state in step
 * with the input, and as a lifecycle observer for onStart and onDestroy.
 */
public class CommentView extends CoordinatorLayout implements TextWatcher, LifecycleObserver {
    /**
     * Upper bound for every computed animation duration in milliseconds; it is also the exact
     * duration for a move as long as the lower half of the layout.
     */
    private static final int ANIMATOR_DURATION = 300;

    /**
     * Delay in milliseconds between show() and the start of the show animation.
     */
    private static final int ANIM_DELAYED_DURATION = 100;

    /**
     * Fling threshold compared with GestureDetector's velocityY, which is in pixels per second and
     * positive when moving downward.
     */
    private static final int MAX_FLING = 800;

    private static final int RECT_ARRAY_COUNT = 2;

    /**
     * 显示动画进度超过该值时显示弹窗.
     */
    private static final float DIALOG_ELEMENT_SHOW_DELAY = 0.1f;

    /**
     * Static, so every init overwrites it for all instances; used for layoutMinTop and the
     * magic-window keyboard offset.
     */
    private static int statusBarHeight;

    private static int navigateBarHeight;

    /**
     * Shared scratch buffer for getLocationOnScreen; index 0 is x, index 1 is y. Both
     * calcLayoutMinTop and onSingleTapUp write to it.
     */
    private final int[] locations = new int[2];

    private View flButtons;

    private HwButton btnSubmit;

    private View dialogBackground;

    private NestedScrollView nsvTags;

    private EditText etSayMore;

    private View llSlideBar;

    private ButtonsBehavior buttonsBehavior;

    private CommentsBehavior commentsBehavior;

    private OnCommentSubmitListener onCommentSubmitListener;

    private PopupDialogFragment.OnPopupDialogListener showListener;

    private PopupDialogFragment.OnPopupDialogListener dismissListener;

    /**
     * The first onLayout pass only clears this flag, so geometry fields stay 0 until the second
     * pass.
     */
    private boolean isFirstLayout = true;

    /**
     * Set in show() before the delayed animation starts and cleared at the start of dismissal, not
     * at its end; keyboard-show events are ignored while it is false.
     */
    private boolean isPopupDialogShowing = false;

    /**
     * Set by onFling when it starts a dismissal and reset by onDown, so the following ACTION_UP
     * does not snap the dialog back.
     */
    private boolean isRapidDecline = false;

    /**
     * Tells keyBoardHide that a dismissal is waiting for the keyboard to close.
     */
    private boolean isAutoDismissSoftKeyboard = false;

    private GestureDetector gestureDetector;

    /**
     * Drawable last started by letIndicateAnimStart; it is compared by identity to skip restarts
     * and to decide what a tap on the icon does.
     */
    private Drawable currentSlideIndicateDrawable;

    private Drawable indicateUpToMiddleDrawable;

    private Drawable indicateUpToDownDrawable;

    private Drawable indicateMiddleToDownDrawable;

    private Drawable indicateDownToMiddleDrawable;

    private Drawable indicateMiddleToUpDrawable;

    private HwImageView ivSlideIcon;

    private SlideBarTouchListener slideBarTitleTouchListener = new SlideBarTouchListener();

    /**
     * Most recent show, dismiss or middle-snap animator. It is cancelled before a new show or
     * dismiss, and it blocks taps and snaps while running; the min-top scroll does not go through
     * it.
     */
    private ValueAnimator lastAnimator;

    private CommentModel data;

    private CommentTagsAdapter commentTagsAdapter;


    /**
     * 中间悬停线, layoutHeight >> 1.
     */
    private int middleY = 0;

    /**
     * 布局的高度.
     */
    private int layoutHeight = 0;

    /**
     * 当前 dialog top.
     */
    private int currentDialogTop = 0;

    /**
     * 滑动条与按钮区之间标签区域的高度.
     */
    private float lastTagHeight = 0;

    /**
     * 软键盘高度.
     */
    private int softKeyboardHeight = 0;

    /**
     * dialog 最小的top值. 默认为0, 但在低于主页的窗口上显示时, 布局超出状态栏. top = 0 + 超出距离 <br/>
     * 悬浮窗除外, top = 0.
     */
    private int layoutMinTop = 0;

    /**
     * 评论按钮的状态.
     */
    private ShowType currentShowType = ShowType.LIKE;

    public CommentView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 计算标签区域的高度.
     */
    private void calcLastTagHeight() {
        // Space between the slide bar's bottom and the button bar's top. For example, buttons at
        // 1800, top 1000 and bar 60 give 740; onLayout reuses it to keep the dialog height across
        // relayouts.
        lastTagHeight = flButtons.getY() - currentDialogTop - llSlideBar.getMeasuredHeight();
    }

    /**
     * 计算 layoutMinTop.
     */
    private void calcLayoutMinTop() {
        // Floating mode takes precedence over the multi-window check.
        if (ScreenUtils.isFloatingMode(getContext())) {
            layoutMinTop = 0;
            return;
        }
        if (ScreenUtils.isInMultiWindow(getContext())) {
            layoutMinTop = statusBarHeight;
            return;
        }
        // Full-screen case: the overlap of the root view with the status bar becomes the min top.
        // A root at y 0 with a status bar of 80 gives 80. If the root starts at or below the
        // status bar, the field keeps its earlier value.
        View rootView = getRootView();
        rootView.getLocationOnScreen(locations);
        if (locations[1] < statusBarHeight) {
            this.layoutMinTop = statusBarHeight - locations[1];
        }
    }

    /**
     * 动画时长计算.
     *
     * @param startY start
     * @param endY end
     * @return duration
     */
    private int calculateAnimatorDuration(int startY, int endY) {
        // Duration scales with distance relative to the lower half of the layout. With
        // layoutHeight 2000 and middleY 1000, a 500 px move takes 150 ms, and a 1500 px move
        // computes to 450, capped to 300. A zero distance or zero half-height gives 0.
        int centre = Math.abs(layoutHeight - middleY);
        int total = Math.abs(startY - endY);
        if (total == 0 || centre == 0) {
            return 0;
        }
        int duration = (int) (total * 1.0f / centre * ANIMATOR_DURATION);
        return duration > ANIMATOR_DURATION ? ANIMATOR_DURATION : duration;
    }

    private void callbackSubmitResult() {
        // Does nothing when no submit listener is set; must run before clearSayMoreText because it
        // reads the input text.
        Optional.ofNullable(onCommentSubmitListener)
                .ifPresent(listener -> {
                    String sayMore = etSayMore.getText()
                            .toString();
                    // Passes the adapter's full list, whose entries carry their own check state,
                    // or an empty list when there is no adapter.
                    List<CommentTagEntity> data = Optional.ofNullable(commentTagsAdapter)
                            .map(BaseRecyclerViewAdapter::getData)
                            .orElse(CollectionUtils.newArrayList());
                    // funNum falls back to an empty string when no model is set.
                    listener.onSubmit(data, sayMore,
                            Optional.ofNullable(this.data)
                                    .map(CommentModel::getFunNum)
                                    .orElse(StringUtils.emptyString()), currentShowType);
                });
    }

    private void clearSayMoreText() {
        if (etSayMore != null) {
            etSayMore.setText("");
        }
    }

    /**
     * This does nothing unless the dialog is showing. If a shown keyboard was reported, the flag
     * makes keyBoardHide run the dismiss animation once the keyboard has closed; otherwise it runs
     * at once.
     */
    private void dismissAutoDismissSoftKeyboard() {
        if (!isPopupDialogShowing) {
            return;
        }
        // Cleared first so repeated calls return early and later keyboard-show events are ignored.
        isPopupDialogShowing = false;
        if (isSoftKeyboardShowing()) {
            SoftKeyBoardManager.closeKeyboard(etSayMore);
            // softKeyboardHeight is set only by a reported show, so a hide is reported too.
            if (softKeyboardHeight > 0) {
                isAutoDismissSoftKeyboard = true;
                return;
            }
        }
        // Reached when no keyboard is showing, or when one shows without a recorded height; either
        // way the dialog animates down at once.
        startDismissAnimator();
    }

    /**
     * dialog 允许的最小Top值, 取 dialogExpandTop 与 layoutMinTop 中的较大值.
     *
     * @return 允许的最小 dialog top 值.
     */
    private int getMinTop() {
        // For example, an expand top of 300 with a min top of 80 gives 300. When the tags are
        // taller than the layout and the expand top is -50, the result is 80.
        return dialogExpandTop < layoutMinTop ? layoutMinTop : dialogExpandTop;
    }

    /**
     * dialog 展开高度 top 值.
     */
    private int dialogExpandTop = 0;

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_comment, this, true);
        // Status and navigation bar heights are read once here and stored in static fields.
        statusBarHeight = ScreenUtils.getStatusBarHeight();
        navigateBarHeight = ScreenUtils.getNavigateHeight(getContext());
        // simpleOnGestureListener is a field initializer, which runs before this constructor body,
        // so it is already set here.
        gestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);
        initBehavior(context, attrs);
        initView(context);
        // Starts invisible; it becomes visible during the show animation once progress passes
        // DIALOG_ELEMENT_SHOW_DELAY.
        setVisibility(INVISIBLE);
    }

    private void initBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        buttonsBehavior = new ButtonsBehavior(context, attrs);
        commentsBehavior = new CommentsBehavior(context, attrs);
    }

    private void initButton() {
        btnSubmit = findViewById(R.id.btn_submit);
        flButtons = findViewById(R.id.fl_buttons);
        setUpBehavior(flButtons, buttonsBehavior);
        // Button labels are upper-cased with the app locale rather than the default locale.
        btnSubmit.setText(
                getContext().getString(R.string.submit).toUpperCase(LanguageMapUtils.getAppLocale()));

        HwButton btnDismiss = findViewById(R.id.btn_dismiss);
        btnDismiss.setText(
                getContext().getString(R.string.close).toUpperCase(LanguageMapUtils.getAppLocale()));
        // Order matters: the result is reported before the text is cleared, then the dialog
        // dismisses and the thanks toast shows.
        btnSubmit.setOnClickListener(view -> {
            // A true result from ThrottleUtils.isRepeatedClick stops the click; it is also what the focus listener
            // calls.
            if (ThrottleUtils.isRepeatedClick(etSayMore)) {
                return;
            }
            callbackSubmitResult();
            clearSayMoreText();
            dismissAutoDismissSoftKeyboard();
            showToastThanksFeedback();
        });
        btnDismiss.setOnClickListener(view -> {
            if (ThrottleUtils.isRepeatedClick(etSayMore)) {
                return;
            }
            clearSayMoreText();
            dismissAutoDismissSoftKeyboard();
        });
        // Disabled until a tag is checked or text is typed.
        btnSubmit.setEnabled(false);
    }

    private void initFlowLayout() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // 横向排列
        flexboxLayoutManager.setFlexDirection(0);
        // 自动换行
        flexboxLayoutManager.setFlexWrap(1);

        HwRecyclerView hwRecyclerView = findViewById(R.id.rv_comment_tags);
        hwRecyclerView.setAccessibilityTraversalBefore(R.id.btn_dismiss);
        // Nested scrolling is off so the list does not scroll on its own inside nsvTags.
        hwRecyclerView.setNestedScrollingEnabled(false);
        hwRecyclerView.setLayoutManager(flexboxLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = hwRecyclerView.getItemAnimator();
        // Turning off change animations lets a checked tag rebind without a crossfade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        commentTagsAdapter = new CommentTagsAdapter(getContext());
        // A true report enables submit. A false report disables it only when the input is empty or
        // missing, matching the rule in onTextChanged.
        commentTagsAdapter.setOnAnyTagCheckListener(isChecked -> {
            if (isChecked) {
                Optional.ofNullable(btnSubmit)
                        .ifPresent(button -> button.setEnabled(true));
            } else {
                boolean isEmptyInputText = Optional.ofNullable(etSayMore)
                        .map(text -> StringUtils.isEmptyOrNullString(text.getText()
                                .toString()))
                        .orElse(true);
                if (isEmptyInputText) {
                    Optional.ofNullable(btnSubmit)
                            .ifPresent(button -> button.setEnabled(false));
                }
            }
        });
        hwRecyclerView.setAdapter(commentTagsAdapter);
    }

    private void initIndicator(@NonNull Context context) {
        // Loaded once; letIndicateAnimStart and onSingleTapUp compare these exact instances, so
        // they must not be reloaded elsewhere.
        indicateUpToMiddleDrawable = context.getDrawable(R.drawable.hwbottomsheet_up_middle_anim);
        indicateUpToDownDrawable = context.getDrawable(R.drawable.hwbottomsheet_up_down_anim);
        indicateMiddleToDownDrawable = context.getDrawable(R.drawable.hwbottomsheet_middle_down_anim);
        indicateDownToMiddleDrawable = context.getDrawable(R.drawable.hwbottomsheet_dowm_middle_anim);
        indicateMiddleToUpDrawable = context.getDrawable(R.drawable.hwbottomsheet_middle_up_anim);
    }

    private void initSlideBar() {
        ivSlideIcon = findViewById(R.id.iv_slideIcon);
        // The icon's listener never consumes events; taps on it are detected in onSingleTapUp by
        // its screen bounds.
        ivSlideIcon.setOnTouchListener((view, event) -> false);
        llSlideBar = findViewById(R.id.fl_slideBar);
        // Drags on the slide bar move the whole dialog through this listener.
        llSlideBar.setOnTouchListener(slideBarTitleTouchListener);
    }

    private void initView(@NonNull Context context) {
        initIndicator(context);
        initButton();
        initFlowLayout();
        initSlideBar();

        dialogBackground = findViewById(R.id.dialogBackgroundView);
        etSayMore = findViewById(R.id.et_say_more);
        etSayMore.setAccessibilityTraversalBefore(R.id.btn_dismiss);
        // On focus the throttle check runs with the same view key the buttons use, and its result
        // is discarded.
        etSayMore.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                ThrottleUtils.isRepeatedClick(etSayMore);
            }
        });
        // Removed again in onDestroy.
        etSayMore.addTextChangedListener(this);
        nsvTags = findViewById(R.id.nsv_tags);
        setUpBehavior(nsvTags, commentsBehavior);
        nsvTags.setVerticalScrollBarEnabled(false);
        nsvTags.setNestedScrollingEnabled(true);
        TextView tvTitle = findViewById(R.id.tv_title);
        View flSayMore = findViewById(R.id.fl_say_more);
        // Title direction follows the mirrored layout setting rather than the text content.
        tvTitle.setTextDirection(UiUtils.isMirrorLayoutDirection(getContext()) ?
                TEXT_DIRECTION_RTL : TEXT_DIRECTION_LTR);
        // The free-text area shows only for the domestic app with a Chinese document language.
        flSayMore.setVisibility(AppInfoUtils.isOverseaApp() || !LanguageMapUtils.isChineseDocLang()
                ? GONE : VISIBLE);
    }

    /**
     * 是否存在正在执行的动画.
     * @return 若存在动画返回true, 否则返回false
     */
    private boolean isAnimatorRunning() {
        // Only lastAnimator is checked, so a min-top scroll in progress reads as not running.
        return Optional.ofNullable(lastAnimator)
                .filter(ValueAnimator::isRunning)
                .isPresent();
    }

    private boolean isSoftKeyboardShowing() {
        return SoftKeyBoardManager.isKeyboardShow(getContext());
    }

    /**
     * 非多窗口且竖屏时, 弹窗在 middle 位置悬停.
     *
     * @return boolean 使用middle悬停时, 返回true; 否则返回false
     */
    private boolean isUseMiddleStop() {
        if (ScreenUtils.isInMultiWindow(getContext())) {
            return false;
        }

        return ScreenUtils.isRotationPortrait(getContext());
    }

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is what lets the detector go on to report flings and taps
            // for this gesture.
            isRapidDecline = false;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a downward fling faster than MAX_FLING dismisses; an upward fling does nothing
            // here.
            if (velocityY > MAX_FLING) {
                isRapidDecline = true;
                dismiss();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            if (ev == null) {
                return false;
            }

            if (isAnimatorRunning()) {
                return false;
            }

            if (ivSlideIcon == null) {
                return false;
            }

            if (ThrottleUtils.isRepeatedClick(ivSlideIcon)) {
                return false;
            }

            // Builds the icon's bounds in screen coordinates to compare with the raw tap position.
            ivSlideIcon.getLocationOnScreen(locations);
            Rect rect = new Rect();
            rect.left = locations[0];
            rect.top = locations[1];
            rect.right = rect.left + ivSlideIcon.getMeasuredWidth();
            rect.bottom = rect.top + ivSlideIcon.getMeasuredHeight();
            Region r = new Region(rect);

            if (r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                // The "down" indicators are shown when the dialog is at its top, so a tap there
                // dismisses; otherwise it expands to the min top.
                if (currentSlideIndicateDrawable == indicateMiddleToDownDrawable
                        || currentSlideIndicateDrawable == indicateUpToDownDrawable) {
                    dismiss();
                } else {
                    scrollDialogToMinTop();
                }
            }
            // The return value is unused, because onTouch ignores the detector's result.
            return false;
        }
    };

    private void letIndicateAnimStart(Drawable drawable) {
        if (ivSlideIcon == null) {
            return;
        }
        if (drawable == null) {
            return;
        }
        // Skipping the same drawable keeps drag move events from restarting the animation on every
        // frame.
        if (drawable == currentSlideIndicateDrawable) {
            return;
        }

        ivSlideIcon.setImageDrawable(drawable);
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
        currentSlideIndicateDrawable = drawable;
    }

    private void listenerSoftKeyboardShowHide(@NonNull FragmentActivity activity) {
        SoftKeyBoardManager.setListener(activity, onSoftKeyBoardChangeListener);
    }

    private SoftKeyBoardManager.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardManager.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            // Keyboard reports are ignored unless the dialog is showing.
            if (!isPopupDialogShowing) {
                return;
            }
            // Posted to the main looper; pending posts are dropped in onDestroy.
            handler.post(() -> updateKeyboardOffset(height));
        }

        @Override
        public void keyBoardHide() {
            // Any hide clears the recorded height and the offset.
            softKeyboardHeight = 0;
            ViewUtils.setBottomOffset(CommentView.this, 0);
            // Completes a dismissal that dismissAutoDismissSoftKeyboard deferred until the
            // keyboard closed.
            if (isAutoDismissSoftKeyboard) {
                isPopupDialogShowing = false;
                startDismissAnimator();
                isAutoDismissSoftKeyboard = false;
            }
        }

        private void updateKeyboardOffset(int height) {
            // Stored before the multi-window early return, so a later dismissal still waits for
            // the hide event.
            softKeyboardHeight = height;
            int dialogTranslate = softKeyboardHeight;
            if (ScreenUtils.isNavigationBarShow(getContext())) {
                // With the navigation bar showing, the offset shrinks by its height. For example,
                // a 900 keyboard with a 120 bar gives 780.
                dialogTranslate = softKeyboardHeight - navigateBarHeight;
            }
            if (ScreenUtils.isInMultiWindow(getContext()) && !ScreenUtils.isExpandState()) {
                return;
            }
            if (ScreenUtils.isInMagicWindow(getContext())) {
                // In magic window the status bar height is added, and the navigation bar height
                // too when shown. For example, 780 + 80 + 120 = 980.
                dialogTranslate += statusBarHeight;
                if (ScreenUtils.isNavigationBarShow(getContext())) {
                    dialogTranslate += navigateBarHeight;
                }
            }
            ViewUtils.setBottomOffset(CommentView.this, dialogTranslate);
        }
    };

    /**
     * Main-looper handler for keyboard updates, the delayed show and scrollbar toggles.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private void resetCheckState(List<CommentTagEntity> data) {
        // A null or empty list returns before clearing the text.
        if (CollectionUtils.isCollectionEmpty(data)) {
            return;
        }
        // Every entry is unchecked in place each time a tag list is loaded, and the input is
        // cleared as well.
        data.forEach(item -> item.setCheck(false));
        clearSayMoreText();
    }

    private void scrollDialogToMiddle() {
        int endY;
        // When the expanded dialog is shorter than half the layout, it stops at its expand top
        // instead. With layoutHeight 2000, middleY is 1000; an expand top of 1200 ends at 1200,
        // and one of 400 ends at 1000.
        if (dialogExpandTop > middleY) {
            endY = dialogExpandTop;
            letIndicateAnimStart(indicateMiddleToDownDrawable);
        } else {
            endY = middleY;
            letIndicateAnimStart(indicateDownToMiddleDrawable);
        }
        int startY = currentDialogTop;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startY, endY);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        int animatorDuration = calculateAnimatorDuration(startY, endY);
        valueAnimator.setDuration(animatorDuration);
        // Each frame moves the slide bar, records the new top and refreshes lastTagHeight.
        valueAnimator.addUpdateListener(animation -> {
            int y = (int) animation.getAnimatedValue();
            llSlideBar.setY(y);
            currentDialogTop = y;
            calcLastTagHeight();
        });
        valueAnimator.start();
        lastAnimator = valueAnimator;
    }

    private void scrollDialogToMinTop() {
        letIndicateAnimStart(indicateMiddleToDownDrawable);
        int endY = getMinTop();
        // The scroll runs through AnimatorUtils, and currentDialogTop is set to the end value
        // immediately rather than per frame.
        AnimatorUtils.linearScrollY(llSlideBar, currentDialogTop, endY);
        currentDialogTop = endY;
        calcLastTagHeight();
    }

    private void setAdapterData(List<CommentTagEntity> commentTags) {
        resetCheckState(commentTags);
        commentTagsAdapter.setData(commentTags);
        // Relayout makes onLayout recompute dialogExpandTop for the new tag list's height.
        requestLayout();
    }

    /**
     * 给子视图设置behavior.
     *
     * @param view 子视图
     * @param behavior CoordinatorLayout.Behavior
     */
    private void setUpBehavior(@NonNull View view, @NonNull Behavior behavior) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only CoordinatorLayout params can carry a behavior; other params are left unchanged.
        // Setting them back applies the change.
        if (layoutParams instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) layoutParams;
            params.setBehavior(behavior);
            view.setLayoutParams(params);
        }
    }

    private void showBehaviorElement(float dialogAnimatorProgress) {
        // Called only from the show animator's progress path, which runs only when showListener is
        // set.
        if (dialogAnimatorProgress > DIALOG_ELEMENT_SHOW_DELAY) {
            setVisibility(VISIBLE);
        }
    }

    private void showToastThanksFeedback() {
        ToastUtils.shortToast(getContext(), R.string.thanks_feedback);
    }

    private void startDismissAnimator() {
        // Any running show or middle animation is cancelled; Android still calls that animator's
        // onAnimationEnd.
        Optional.ofNullable(lastAnimator)
                .ifPresent(ValueAnimator::cancel);
        // Animates from the slide bar's current Y down to layoutHeight, which is just below the
        // visible area.
        int startY = (int) llSlideBar.getY();
        int endY = layoutHeight;
        int animatorAnimatorDuration = calculateAnimatorDuration(startY, endY);
        int dismissMinTop = Math.min(startY, endY);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(startY, endY);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(animatorAnimatorDuration);
        valueAnimator.addUpdateListener(animation -> {
            int y = (int) animation.getAnimatedValue();
            llSlideBar.setY(y);

            Optional.ofNullable(dismissListener)
                    .ifPresent(listener -> {
                        int divisor = Math.abs(endY - startY);

                        if (divisor != 0) {
                            // Progress runs from 1 to 0. For example, start 1000, end 2000 and y
                            // 1250 give 1 - 250/1000 = 0.75.
                            float progress = 1.0f - (y - dismissMinTop) * 1.0f / divisor;
                            listener.onProgress(progress);
                        }
                    });
            currentDialogTop = y;
        });
        valueAnimator.addListener(new AnimatorUtils.DefaultAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Optional.ofNullable(dismissListener)
                        .ifPresent(PopupDialogFragment.OnPopupDialogListener::onBegin);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                SoftKeyBoardManager.closeKeyboard(etSayMore);
                Optional.ofNullable(dismissListener)
                        .ifPresent(PopupDialogFragment.OnPopupDialogListener::onEnd);
                currentDialogTop = 0;
                isAutoDismissSoftKeyboard = false;
                // Scrollbar hiding is posted so it happens after the current frame.
                handler.post(this::hideScrollBar);
                setVisibility(INVISIBLE);
            }

            private void hideScrollBar() {
                nsvTags.setVerticalScrollBarEnabled(false);
            }
        });
        valueAnimator.start();
        lastAnimator = valueAnimator;
    }

    private void startShowAnimator() {
        Optional.ofNullable(lastAnimator)
                .ifPresent(ValueAnimator::cancel);
        // The tag area always opens scrolled to its top.
        nsvTags.scrollTo(0, 0);
        int startY = layoutHeight;
        int endY = getMinTop();
        // In portrait, when the full dialog would rise above the middle, it stops at the middle.
        // With layoutHeight 2000 and min top 300, the end is 1000; a min top of 1200 stays 1200.
        if (isUseMiddleStop() && endY <= middleY) {
            endY = middleY;
        }
        if (endY == middleY) {
            letIndicateAnimStart(indicateDownToMiddleDrawable);
        } else {
            letIndicateAnimStart(indicateMiddleToDownDrawable);
        }
        int dismissMinTop = Math.min(startY, endY);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startY, endY);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(calculateAnimatorDuration(startY, endY));
        int showTop = endY;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (int) animation.getAnimatedValue();
                llSlideBar.setY(y);
                if (showListener != null) {
                    int divisor = Math.abs(showTop - startY);
                    if (divisor != 0) {
                        // Progress runs from 0 to 1. For example, start 2000, end 1000 and y 1500
                        // give 1 - 500/1000 = 0.5.
                        float progress = 1.0f - (y - dismissMinTop) * 1.0f / divisor;
                        showBehaviorElement(progress);
                        showListener.onProgress(progress);
                    }
                }
                currentDialogTop = y;
            }
        });
        valueAnimator.addListener(new AnimatorUtils.DefaultAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Optional.ofNullable(showListener)
                        .ifPresent(PopupDialogFragment.OnPopupDialogListener::onBegin);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Optional.ofNullable(showListener)
                        .ifPresent(PopupDialogFragment.OnPopupDialogListener::onEnd);
                handler.post(this::showScrollBar);
                // Records the tag-area height at rest so onLayout can keep it across relayouts.
                calcLastTagHeight();
                // Moves accessibility focus to the slide bar once the dialog settles.
                TalkBackUtils.sendViewFocused(llSlideBar);
            }

            private void showScrollBar() {
                nsvTags.setVerticalScrollBarEnabled(true);
            }
        });
        valueAnimator.start();
        lastAnimator = valueAnimator;
    }

    private void updateIndicator() {
        // Picks the indicator for the dialog's rest position after a layout.
        if (currentDialogTop == layoutMinTop || currentDialogTop == dialogExpandTop) {
            letIndicateAnimStart(indicateMiddleToDownDrawable);
        } else if (currentDialogTop < middleY && currentDialogTop > layoutMinTop) {
            letIndicateAnimStart(indicateMiddleToUpDrawable);
        } else {
            letIndicateAnimStart(indicateDownToMiddleDrawable);
        }
    }

    /**
     * Registers onStart and onDestroy; without it the keyboard listener is never set and pending
     * posts are not cleared.
     */
    public void bindLifeCycle(Lifecycle lifecycle) {
        if (lifecycle == null) {
            return;
        }
        lifecycle.addObserver(this);
    }

    /**
     * Public entry to dismissal; it does nothing unless the dialog is showing.
     */
    public void dismiss() {
        dismissAutoDismissSoftKeyboard();
    }

    public boolean isDataReady() {
        if (data == null) {
            return false;
        }

        // Ready means the model has tags for the current show type.
        if (currentShowType == ShowType.LIKE) {
            return !CollectionUtils.isCollectionEmpty(data.getLikeTags());
        }
        return !CollectionUtils.isCollectionEmpty(data.getUnlikeTags());
    }

    /**
     * 返回弹窗打开状态.
     * @return 若弹窗正在打开返回true, 已关闭则返回false
     */
    public boolean isDialogShow() {
        return isPopupDialogShowing;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Optional.ofNullable(etSayMore)
                .ifPresent(text -> text.removeTextChangedListener(this));
        // Removes every pending post, including a show that has not yet started.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isFirstLayout) {
            // 跳过 onLayout 里 dialog 布局的第一次计算.
            isFirstLayout = false;
            return;
        }

        layoutHeight = bottom - top;
        // The button area includes the adapted navigation bar height.
        int buttonsHeight = flButtons.getMeasuredHeight() + ScreenUtils.getAdaptNavigationBarHeight(getContext());
        int slideBarHeight = llSlideBar.getMeasuredHeight();
        int nsvHeight = nsvTags.getMeasuredHeight();
        int dialogMinHeight = buttonsHeight + slideBarHeight;
        // For example, layoutHeight 2000, tags 900, buttons 200 and slide bar 60 give 2000 - 1160
        // = 840.
        dialogExpandTop = layoutHeight - (nsvHeight + dialogMinHeight);
        middleY = layoutHeight >> 1;

        calcLayoutMinTop();
        if (isPopupDialogShowing) {
            // While showing, the dialog keeps its tag-area height. With 260 for bar and buttons
            // and lastTagHeight 740 in a 2000 layout, the top is 1000, clamped to at least
            // layoutMinTop.
            int dialogFixTop = layoutHeight - (int) (dialogMinHeight + lastTagHeight);
            if (dialogFixTop < layoutMinTop) {
                dialogFixTop = layoutMinTop;
            }
            llSlideBar.setY(dialogFixTop);
            currentDialogTop = dialogFixTop;
        }

        updateIndicator();
        // Behaviors are told about the slide bar only after its Y is final for this pass.
        buttonsBehavior.onDependentViewChanged(this, flButtons, llSlideBar);
        commentsBehavior.onDependentViewChanged(this, nsvTags, llSlideBar);
    }

    @Override
    public void onLayoutChild(@NonNull View child, int layoutDirection) {
        // The tag scroller is left out of the default child layout; onLayout hands it to
        // commentsBehavior afterwards.
        if (child == nsvTags) {
            return;
        }
        super.onLayoutChild(child, layoutDirection);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The keyboard listener is registered only when the context is a FragmentActivity.
        Optional.ofNullable(getContext())
                .filter(context -> context instanceof FragmentActivity)
                .map(context -> (FragmentActivity) context)
                .ifPresent(activity -> listenerSoftKeyboardShowHide(activity));
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int count, int after) {
        // An empty input disables submit only when an adapter exists and no tag is checked; any
        // text enables it.
        boolean isEmptySayMore = StringUtils.isEmptyOrNullString(text.toString());

        if (isEmptySayMore) {
            Optional.ofNullable(commentTagsAdapter)
                    .filter(adapter -> !adapter.isAnyTagChecked())
                    .ifPresent(adapter -> Optional.ofNullable(btnSubmit)
                            .ifPresent(button -> button.setEnabled(false)));
        } else {
            Optional.ofNullable(btnSubmit)
                    .ifPresent(button -> button.setEnabled(true));
        }
    }

    public void setCurrentShowType(ShowType currentShowType) {
        if (currentShowType == null) {
            return;
        }

        this.currentShowType = currentShowType;
        // Without a model nothing is loaded, so setData must come first. Loading resets all check
        // states and clears the input.
        Optional.ofNullable(data)
                .ifPresent(d -> {
                    List<CommentTagEntity> currentTags;
                    if (this.currentShowType == ShowType.LIKE) {
                        currentTags = d.getLikeTags();
                    } else {
                        currentTags = d.getUnlikeTags();
                    }
                    setAdapterData(currentTags);
                });
    }

    public void setData(@Nullable CommentModel data) {
        // Only stores the model; the tag list is not refreshed until setCurrentShowType runs.
        this.data = data;
    }

    public void setDismissListener(PopupDialogFragment.OnPopupDialogListener dismissListener) {
        // A null listener is ignored, so an earlier one stays set.
        if (dismissListener == null) {
            return;
        }
        this.dismissListener = dismissListener;
    }

    public void setOnCommentSubmitListener(OnCommentSubmitListener onCommentSubmitListener) {
        if (onCommentSubmitListener == null) {
            return;
        }
        this.onCommentSubmitListener = onCommentSubmitListener;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding goes to the children rather than this view. The background gets only the
        // vertical values, so its horizontal extent is unchanged.
        Optional.ofNullable(dialogBackground)
                .ifPresent(view -> view.setPadding(0, top, 0, bottom));
        Optional.ofNullable(nsvTags)
                .ifPresent(view -> view.setPadding(left, top, right, bottom));
        Optional.ofNullable(llSlideBar)
                .ifPresent(view -> view.setPadding(left, top, right, bottom));
        Optional.ofNullable(flButtons)
                .ifPresent(view -> view.setPadding(left, top, right, bottom));
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        Optional.ofNullable(dialogBackground)
                .ifPresent(view -> view.setPaddingRelative(0, top, 0, bottom));
        Optional.ofNullable(nsvTags)
                .ifPresent(view -> view.setPaddingRelative(start, top, end, bottom));
        Optional.ofNullable(llSlideBar)
                .ifPresent(view -> view.setPaddingRelative(start, top, end, bottom));
        Optional.ofNullable(flButtons)
                .ifPresent(view -> view.setPaddingRelative(start, top, end, bottom));
    }

    public void setShowListener(PopupDialogFragment.OnPopupDialogListener showListener) {
        this.showListener = showListener;
    }

    public void show() {
        // Repeated calls while showing and calls without a model are ignored.
        if (isPopupDialogShowing) {
            return;
        }
        if (data == null) {
            return;
        }

        Optional.ofNullable(btnSubmit)
                .ifPresent(button -> button.setEnabled(false));

        nsvTags.setScrollY(0);
        // Starts from the bottom so keyboard and layout logic see a closed dialog until the
        // animation runs.
        currentDialogTop = layoutHeight;
        isPopupDialogShowing = true;
        // isPopupDialogShowing is already true during this delay, so a dismiss in the gap animates
        // from the slide bar's current Y.
        handler.postDelayed(() -> startShowAnimator(), ANIM_DELAYED_DURATION);
    }

    /**
     * Tracks finger positions in parent coordinates so the drag stays steady while the slide bar
     * itself moves.
     */
    private class SlideBarTouchListener implements OnTouchListener {
        private int downY;

        private int lastY;

        private int trackedY;

        private boolean moved;

        private void handleTouch(View view, MotionEvent event) {
            int eventY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // downY is the finger offset within the bar, and trackedY is the same point in
                    // parent coordinates.
                    downY = (int) event.getY();
                    trackedY = (int) (view.getY() + downY);
                    lastY = trackedY;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Adding the view's Y converts the event to parent coordinates, which stay
                    // valid after setY moves the view.
                    eventY = (int) (event.getY() + view.getY());
                    int dy = eventY - lastY;
                    boolean scrolled = Math.abs(dy) > 0;
                    if (scrolled) {
                        trackedY += dy;
                        updateDialogPosition(view);
                        moved = true;
                        lastY = eventY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        final boolean useMiddleStop = isUseMiddleStop();
                        // In middle-stop mode, a release at or above the middle leaves the dialog
                        // where it is.
                        if (useMiddleStop && currentDialogTop <= middleY) {
                            break;
                        }
                        int dismissBenchmark = getMinTop();
                        if (useMiddleStop && dismissBenchmark <= middleY) {
                            dismissBenchmark = middleY;
                        }
                        // The dismiss line sits 40% of the way from the rest top to the bottom.
                        // With a benchmark of 1000 and a layoutHeight of 2000 it is 1400, so a
                        // release at 1500 dismisses and one at 1200 snaps back.
                        int elasticThreshold = (int) (dismissBenchmark + (layoutHeight - dismissBenchmark) * 0.4f);
                        if (currentDialogTop > elasticThreshold) {
                            dismiss();
                        } else {
                            // No snap-back after a fling dismissal or while an animator is
                            // running.
                            if (!isRapidDecline && !isAnimatorRunning()) {
                                if (useMiddleStop) {
                                    scrollDialogToMiddle();
                                } else {
                                    scrollDialogToMinTop();
                                }
                            }
                        }
                    }
            }
        }

        private void updateDialogPosition(View view) {
            // Subtracting the finger offset gives the bar's top, which is then clamped so it never
            // goes above getMinTop.
            int translateY = trackedY - downY;
            int dialogMinTop = getMinTop();

            if (translateY > dialogMinTop) {
                currentDialogTop = translateY;
            } else {
                currentDialogTop = dialogMinTop;
            }

            view.setY(currentDialogTop);
            // The middle check comes first, so a top exactly at middleY shows the up-to-middle
            // indicator.
            if (currentDialogTop == middleY) {
                letIndicateAnimStart(indicateUpToMiddleDrawable);
            } else if (currentDialogTop == dialogMinTop) {
                letIndicateAnimStart(indicateMiddleToDownDrawable);
            } else if (currentDialogTop < middleY) {
                letIndicateAnimStart(indicateMiddleToUpDrawable);
            } else {
                letIndicateAnimStart(indicateMiddleToDownDrawable);
            }
            calcLastTagHeight();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector runs first so onDown and onFling update isRapidDecline before
            // handleTouch reads it on ACTION_UP.
            gestureDetector.onTouchEvent(event);
            handleTouch(view, event);
            // Consumes every event so the whole gesture stays with the slide bar.
            return true;
        }
    }

    /**
     * Called only from the submit button, with the adapter's tag list, the input text and the
     * current show type.
     */
    public interface OnCommentSubmitListener {
        /**
         * 评论内容提交回调.
         *
         * @param selectCommentTags 被勾选的标签
         * @param inputText 用户输入的评论内容
         * @param funNum funNum
         * @param type 点赞弹窗还是非赞弹窗, 仅分辨二者
         */
        void onSubmit(List<CommentTagEntity> selectCommentTags, String inputText, String funNum, ShowType type);
    }

    /**
     * Selects the like or unlike tag list in setCurrentShowType and is passed back on submit.
     */
    public enum ShowType {
        /**
         * 点赞按钮
         */
        LIKE,

        /**
         * 非赞按钮
         */
        UNLIKE
    }
}
