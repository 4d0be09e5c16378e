/*
 * Hosts this bubble view inside a padded FrameLayout that an HnBubbleWindow popup shows, either at
 * an absolute offset or as a drop-down from the anchor view. Each show path calls the superclass
 * updateBubbleLayout, sizes the window to the bubble plus twice the cached shadow elevation, and
 * shifts the position so the bubble sits where the superclass computed it. The showing and
 * dismissing flags gate show and dismiss. The handler posts the delayed show, delayed dismiss and
 * the animated finishDismiss. An anchor layout listener keeps the window following the anchor
 * until finishDismiss removes it. Shadow setters refresh the cached shadow values and the
 * container padding.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Path;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch;
import com.hihonor.uikit.hnbubble.R;
import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwcommon.utils.HwReflectUtil;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;

import java.lang.reflect.Field;

/**
 * HnBubblePop，继承自HnBubbleFrameLayout的框架布局控件
 */
public class HnBubblePop extends HnBubbleFrameLayout {
    private static final String TAG = "HnBubblePop";

    /**
     * OR-ed into the privateFlags field of the popup root view's WindowManager.LayoutParams by
     * doPrivateFlags, which runs after each show path opens the window.
     */
    private static final int PRIVATE_FLAG_BLUR_BACKGROUND = 64;

    /**
     * Class names given to HwReflectUtil.callMethod with a null target. The window class answers
     * the blur-feature query; the view class receives the outline, blur and corner calls in
     * doBlurEffect.
     */
    private static final String WINDOW_MANAGER_EX_CLASS = "com.hihonor.android.view.WindowManagerEx";

    private static final String VIEW_EX_CLASS = "com.hihonor.android.view.ViewEx";

    private static final String SET_BLUR_ENABLED_METHOD = "setBlurEnabled";

    private static final String GET_BLUR_FEATURE_ENABLED_METHOD = "getBlurFeatureEnabled";

    private static final String SET_BLUR_CORNER_RADIUS_METHOD = "setBlurCornerRadius";

    private static final String SET_OUTLINE_PATH_METHOD = "setOutlinePath";

    /**
     * Passed to setBackgroundAlpha on every setBubbleAlpha call, so the background alpha stays
     * fixed whatever alpha the caller asks for.
     */
    private static final float BUBBLE_BACKGROUND_ALPHA = 0.72f;

    private static final int COLOR_OPAQUE_BLACK = -0x1000000;

    /**
     * Selects the low 24 RGB bits of an ARGB int, and its complement keeps only the alpha byte;
     * setWindowBlurMaskColor uses both to join a theme alpha to the caller's RGB.
     */
    private static final int COLOR_RGB_MASK = 0xFF_FFFF;

    /**
     * BLUR_STYLE and BLUR_GRADE_FACTOR are fixed arguments sent with the mask color to
     * setBlurStyleParams.
     */
    private static final int BLUR_STYLE = 0x6d;

    private static final float BLUR_GRADE_FACTOR = 2.4f;

    /**
     * Applied in initBubbleWindow, so the shadow cache and container padding are filled before the
     * window is first sized.
     */
    private static final int SHADOW_LEVEL_DEFAULT = 1;

    private static final int SHADOW_MODE_FULL = 2;

    /**
     * Popup that hosts containerLayout; the constructor builds it through initBubbleWindow, and
     * every show, update and flag query goes through it.
     */
    private HnBubbleWindow bubbleWindow;

    // 显示和消失的回调
    private OnBubbleShowListener showListener;

    private OnBubbleDismissListener dismissListener;

    /**
     * Set by dismiss and cleared by finishDismiss, every show path and removeDismissAction; while
     * set, a second dismiss returns early instead of scheduling another finishDismiss.
     */
    private boolean dismissing;

    /**
     * Set true by each show path and cleared only in finishDismiss, so it stays true through the
     * dismiss animation delay.
     */
    private boolean showing;

    /**
     * Created on the constructing thread's looper; it runs the dismiss, delayed-dismiss and
     * delayed-show runnables.
     */
    private Handler handler = new Handler();

    /**
     * Posted by dismiss for mAnimDuration ms when the show animation is enabled, so the window
     * closes only after the animation; removeDismissAction cancels it.
     */
    private Runnable dismissRunnable;

    private Runnable dismissDelayRunnable;

    private Runnable showDelayRunnable;

    private Context popContext;

    /**
     * Added to the anchor by the show() and no-argument showAsDropDown() paths so anchor
     * re-layouts move the window; finishDismiss removes it.
     */
    private View.OnLayoutChangeListener anchorLayoutListener;

    /**
     * Holds this view as its only child; its padding reserves the space the shadow draws into, so
     * the window is bigger than the bubble.
     */
    private FrameLayout containerLayout;

    private FrameLayout.LayoutParams containerParams;

    /**
     * Window position of the container's top-left: the superclass bubble offset moved up and left
     * by the shadow padding.
     */
    private int windowX;

    private int windowY;

    // 使用drop方式控制气泡时使用的坐标
    private int dropDownX;

    /**
     * Distance from the anchor rect's bottom up to windowY; the drop-down paths pass it negated as
     * the vertical offset.
     */
    private int dropDownY;

    // PopupWindow窗口用的宽度
    private int windowWidth;

    // PopupWindow窗口用的高度
    private int windowHeight;

    // 阴影扩展相关变量（供updateBubble计算窗口位置时使用）
    private int shadowElevationPx;

    private int shadowOffsetXPx;

    private int shadowOffsetYPx;

    /**
     * HnBubblePop，继承自HnBubbleFrameLayout的框架布局控件
     *
     * @param context context
     */
    public HnBubblePop(Context context) {
        this(context, null);
    }

    /**
     * HnBubblePop，继承自HnBubbleFrameLayout的框架布局控件
     *
     * @param context context
     * @param attrs attrs
     */
    public HnBubblePop(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBubbleStyle);
    }

    /**
     * HnBubblePop，继承自HnBubbleFrameLayout的框架布局控件
     *
     * @param context context
     * @param resid resid
     */

    public HnBubblePop(Context context, int resid) {
        // Runs the full constructor chain first so the container and window exist, then sets the
        // layout id and inflates it into this view.
        this(context, null);
        mLayoutId = resid;
        inflateBubbleLayout();
    }

    /**
     * HnBubblePop，继承自HnBubbleFrameLayout的框架布局控件
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public HnBubblePop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be stored before initBubbleWindow, which creates the container with this context.
        popContext = context;
        initBubbleWindow();
    }

    /**
     * Reads the popup root view's layout params and ORs PRIVATE_FLAG_BLUR_BACKGROUND into their
     * privateFlags field by reflection; getField finds only public fields. Access, cast and
     * missing-field failures are logged, and the flags stay unchanged.
     */
    private void doPrivateFlags() {
        try {
            Class s = bubbleWindow.getClass().getSuperclass();
            View decorView = bubbleWindow.getContentView().getRootView();
            if (decorView != null) {
                WindowManager.LayoutParams layoutParams =
                        (WindowManager.LayoutParams) decorView.getLayoutParams();
                Class cls = layoutParams.getClass();
                Field field = cls.getField("privateFlags");
                field.setAccessible(true);
                int privateFlags = (int) field.get(layoutParams);
                privateFlags = privateFlags | PRIVATE_FLAG_BLUR_BACKGROUND;
                field.set(layoutParams, privateFlags);
            }
        } catch (IllegalAccessException e) {
            HnLogger.warning(TAG, "illegal access");
        } catch (ClassCastException e) {
            HnLogger.warning(TAG, "can not cast to WindowManager.LayoutParams");
        } catch (NoSuchFieldException e) {
            HnLogger.warning(TAG, "no privateFlags field");
        }
    }

    /**
     * Last step of every dismissal, run directly or after the animation delay. It closes the
     * window, resets both flags so show can run again, detaches the anchor listener, and notifies
     * the dismiss listener last, when isShowing() already returns false.
     */
    private void finishDismiss() {
        bubbleWindow.dismissPopup();
        showing = false;
        dismissing = false;
        if (mAnchorView != null && anchorLayoutListener != null) {
            mAnchorView.removeOnLayoutChangeListener(anchorLayoutListener);
        }
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Called only from show(). It passes the bubble outline path, the current blur status and the
     * corner radius (same value for both corner arguments) to the view blur methods, then sets the
     * rounded-corner drawable as background. When the bubble path is null it logs and changes
     * nothing.
     */
    private void doBlurEffect() {
        if (getBubblePath() == null) {
            HnLogger.error(TAG, "doBlurEffect: Set blur outline failed");
            return;
        }
        HwReflectUtil.callMethod(null, SET_OUTLINE_PATH_METHOD,
                new Class[] { View.class, Path.class },
                new Object[] { HnBubblePop.this, getBubblePath() }, VIEW_EX_CLASS);

        HwReflectUtil.callMethod(null, SET_BLUR_ENABLED_METHOD,
                new Class[] { View.class, boolean.class },
                new Object[] { HnBubblePop.this, getBlurStatus() }, VIEW_EX_CLASS);

        HwReflectUtil.callMethod(null, SET_BLUR_CORNER_RADIUS_METHOD,
                new Class[] { View.class, int.class, int.class },
                new Object[] { HnBubblePop.this, getBubbleRadius(), getBubbleRadius() },
                VIEW_EX_CLASS);

        setBackground(popContext.getResources()
                .getDrawable(R.drawable.hnbubble_imageview_default_corner, null));
    }

    private void initBubbleWindow() {
        // 初始化容器
        containerLayout = new FrameLayout(popContext);
        containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(containerParams);
        // Runs before the container is given to the window, so the first padding already includes
        // the default shadow.
        setShadowLevel(SHADOW_LEVEL_DEFAULT);
        containerLayout.addView(HnBubblePop.this);
        bubbleWindow = new HnBubbleWindow(containerLayout,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bubbleWindow.setAnimationStyle(0);
        bubbleWindow.setClippingEnabled(false);
        // Routes window-initiated closes through dismiss so that flags, the listener and callbacks
        // are handled. If dismissPopup inside finishDismiss triggers this callback, showing is
        // still true but dismissing is set, so dismiss returns early.
        bubbleWindow.setOnBubbleDismissListener(new HnBubbleWindow.OnBubbleDismissListener() {
            @Override
            public void onDismiss() {
                if (showing) {
                    dismiss();
                }
            }
        });

        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                finishDismiss();
                removeCallbacks(this);
            }
        };

        dismissDelayRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                removeCallbacks(this);
            }
        };

        showDelayRunnable = new Runnable() {
            @Override
            public void run() {
                show();
                removeCallbacks(this);
            }
        };
    }

    /**
     * 启用窗口蒙层颜色
     */
    private void enableWindowMaskColor() {
        if (bubbleWindow == null) {
            HnLogger.error(TAG, "setWindowBlurGrade: Bubble window has not been built");
            return;
        }
        HwReflectUtil.callMethod(null, "setMaskColorEnabled",
                new Class[] { View.class, boolean.class },
                new Object[] { HnBubblePop.this, Boolean.TRUE }, WINDOW_MANAGER_EX_CLASS);
    }

    /**
     * 缓存当前阴影参数。
     */
    private void cacheShadowValues() {
        // Copies the superclass shadow fields, or zeros when shadow is disabled, so padding and
        // window size ignore a hidden shadow. It must run after the super setter that changed
        // them.
        if (mIsShadowEnabled) {
            shadowElevationPx = mShadowElevation;
            shadowOffsetXPx = mShadowOffsetX;
            shadowOffsetYPx = mShadowOffsetY;
        } else {
            shadowElevationPx = 0;
            shadowOffsetXPx = 0;
            shadowOffsetYPx = 0;
        }
    }

    /**
     * 根据缓存的阴影参数重新设置容器 padding。
     */
    private void applyShadowPadding() {
        // Elevation on each side, moved by the offset. Elevation 10 with offset (3,4) gives left
        // 7, top 6, right 13, bottom 14: width and height each grow by 20 and the bubble sits 3
        // right and 4 down within the shadow area.
        containerLayout.setPadding(
                shadowElevationPx - shadowOffsetXPx,
                shadowElevationPx - shadowOffsetYPx,
                shadowElevationPx + shadowOffsetXPx,
                shadowElevationPx + shadowOffsetYPx);
    }

    /**
     * 实例化类
     * @param context context
     * @return HnBubblePop
     */
    public static HnBubblePop instantiate(final Context context) {
        // Asks HwWidgetInstantiator for the device-specific class of this widget; returns null
        // when the created object is not an HnBubblePop.
        Object instance = HwWidgetInstantiator.instantiate(context,
                HwWidgetInstantiator.getDeviceClassName(context, HnBubblePop.class,
                        HwWidgetInstantiator.getCurrentType(context, 1, 1)), HnBubblePop.class);
        if (instance instanceof HnBubblePop) {
            return (HnBubblePop) instance;
        } else {
            return null;
        }
    }

    /**
     * 气泡框消失的方法
     */
    @Override
    public void dismiss() {
        // Logs and returns when not showing. A repeat call while dismissing or during the dismiss
        // animation also returns. With show animation on, finishDismiss is posted after
        // mAnimDuration so the window stays open while super.dismiss animates; otherwise the
        // window closes at once. super.dismiss runs in both cases.
        if (showing && popContext != null) {

            if (dismissing || isDismissAnimRunning()) {
                HnLogger.warning(TAG, "the bubble is dismissing");
                return;
            }
            dismissing = true;

            if (mIsShowAnim) {
                handler.postDelayed(dismissRunnable, mAnimDuration);
            } else {
                finishDismiss();
            }
            super.dismiss();
        } else {
            HnLogger.error(TAG, "the bubble is not displayed or the context is null");
        }
    }

    /**
     * 气泡框延时消失的方法
     *
     * @param delay delay（延时时长）
     */
    public void dismissDelay(int delay) {
        // Calls dismiss after delay ms; each call queues another post, and
        // removeDismissDelayAction clears all of them.
        handler.postDelayed(dismissDelayRunnable, delay);
    }

    /**
     * 获取气泡框控件
     *
     * @return bubbleWindow
     */
    public HnBubbleWindow getBubbleWindow() {
        return bubbleWindow;
    }

    @Override
    public String getHonorWidgetName() {
        return HnBubblePop.class.getName();
    }

    /**
     * 气泡框是否可以获得焦点
     *
     * @return boolean
     */
    public boolean isBubbleFocusable() {
        return bubbleWindow.isFocusable();
    }

    /**
     * 气泡框是否可以相应touch事件
     *
     * @return boolean
     */
    public boolean isBubbleTouchable() {
        return bubbleWindow.isTouchable();
    }

    public boolean isOutsideTouchable() {
        return bubbleWindow.isOutsideTouchable();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 移除消失的方法
     */
    public void removeDismissAction() {
        // Cancels a pending animated finishDismiss and clears dismissing; showing stays true and
        // the window stays open, so a later dismiss is accepted.
        dismissing = false;
        handler.removeCallbacks(dismissRunnable);
    }

    /**
     * 移除消失延时的方法
     */
    public void removeDismissDelayAction() {
        handler.removeCallbacks(dismissDelayRunnable);
    }

    /**
     * 移除展示延时的方法
     */
    public void removeShowDelayAction() {
        handler.removeCallbacks(showDelayRunnable);
    }

    @Override
    protected void setBubbleAlpha(float alpha) {
        // 更改背景透明度
        setBackgroundAlpha(BUBBLE_BACKGROUND_ALPHA);
        super.setBubbleAlpha(alpha);
        // With blur on, the alpha is also set on the whole container, shadow padding included.
        if (getBlurStatus()) {
            containerLayout.setAlpha(alpha);
        }
    }

    /**
     * 设置气泡框的Focusable属性
     *
     * @param focusable focusable（Focusable属性）
     * @return HnBubblePop
     */
    public HnBubblePop setBubbleFocusable(boolean focusable) {
        bubbleWindow.setFocusable(focusable);
        return this;
    }

    /**
     * 设置气泡框的Touchable属性
     *
     * @param touchable touchable（Touchable属性）
     * @return HnBubblePop
     */
    public HnBubblePop setBubbleTouchable(boolean touchable) {
        bubbleWindow.setTouchable(touchable);
        return this;
    }

    /**
     * 设置气泡体消失的监听
     *
     * @param listener listener（消失监听）
     */
    public void setOnBubbleDismissListener(OnBubbleDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * 设置气泡体展示的监听
     *
     * @param listener listener（展示监听）
     */
    public void setOnBubbleShowListener(OnBubbleShowListener listener) {
        this.showListener = listener;
    }

    /**
     * 设置点击外部是否可以使气泡体消失
     *
     * @param touchable (是否可以消失)
     * @return HnBubblePop
     */
    public HnBubblePop setOutsideTouchable(boolean touchable) {
        bubbleWindow.setOutsideTouchable(touchable);
        return this;
    }

    /**
     * 启用窗口模糊处理接口
     *
     * @param blur 是否启用
     */
    public void setWindowBlurEnable(boolean blur) {
        // Takes the requested status only when the reflected feature query returns true and
        // SDK_INT is at least 34. A themed package returns without changing the status; other
        // cases only log. A missing window forces the status to false.
        if (bubbleWindow == null) {
            setBlurStatus(false);
            return;
        }
        if (HnBlurSwitch.isPackageInTheme(popContext.getResources(), popContext.getPackageName())) {
            HnLogger.error(TAG, "doBlurEffect: Package in theme");
            return;
        }
        Object supportBlur = HwReflectUtil.callMethod(null, GET_BLUR_FEATURE_ENABLED_METHOD, null,
                null, WINDOW_MANAGER_EX_CLASS);
        int currVersion = android.os.Build.VERSION.SDK_INT;
        if (supportBlur instanceof Boolean && (Boolean) supportBlur
                && currVersion >= 34) {
            setBlurStatus(blur);
        } else {
            HnLogger.error(TAG, "Currently supported versions are : 34 Device version is : " + currVersion);
            HnLogger.error(TAG, "setWindowBlurEnable:Get PopupWindow's window blur ability fail");
        }
    }

    /**
     * 设置bubble窗口的模糊等级
     *
     * @param grade 模糊等级
     */
    public void setWindowBlurGrade(int grade) {
        if (bubbleWindow == null) {
            HnLogger.error(TAG, "setWindowBlurGrade: Bubble window has not been built");
            return;
        }
        bubbleWindow.setBlurGrade(grade);
    }

    /**
     * 气泡框背景蒙层属性配置，颜色的透明度取自主题模糊卡片颜色
     *
     * @param color ARGB格式
     */
    public void setWindowBlurMaskColor(int color) {
        if (bubbleWindow == null) {
            HnLogger.error(TAG, "setWindowBlurGrade: Bubble window has not been built");
            return;
        }

        // Keeps only the night bits of uiMode, picks the dark or light thick blur card color, then
        // keeps just its alpha byte. A theme color of 0x99FFFFFF and an argument of 0xFF123456
        // give 0x99123456: RGB from the argument, alpha from the theme.
        int colorMode = popContext.getResources().getConfiguration().uiMode;
        colorMode = Configuration.UI_MODE_NIGHT_MASK & colorMode;
        colorMode = (colorMode == Configuration.UI_MODE_NIGHT_YES)
                ? popContext.getResources().getColor(R.color.magic_color_blur_card_thick_dark)
                : popContext.getResources().getColor(R.color.magic_color_blur_card_thick);
        colorMode = (~COLOR_RGB_MASK) & colorMode;

        HwReflectUtil.callMethod(null, "setBlurStyleParams",
                new Class[] { View.class, int.class, float.class, int.class },
                new Object[] { HnBubblePop.this, BLUR_STYLE, BLUR_GRADE_FACTOR,
                        color & COLOR_RGB_MASK | colorMode }, "com.hihonor.android.view.WindowManagerEx");
    }

    /**
     * 气泡框在锚点的位置展示
     */
    @Override
    public void show() {
        // Needs the superclass anchor and isCanShowBubble. Example: offset (100,200), elevation
        // 10, shadow offset (3,4) gives a 20-px-larger window at (93,194). Adding the padding of 7
        // and 6 puts the bubble back at (100,200).
        if (!showing && popContext != null && !isShowAnimRunning()) {
            if (mAnchorView == null) {
                HnLogger.error(TAG, "the anchor view is null");
                return;
            }
            if (!isCanShowBubble()) {
                return;
            }

            updateBubbleLayout(false);

            // 气泡框展示的时候，考虑阴影部分，需要加上阴影大小
            windowWidth = mWidth + shadowElevationPx * 2;
            windowHeight = mHeight + shadowElevationPx * 2;
            bubbleWindow.setWidth(windowWidth);
            bubbleWindow.setHeight(windowHeight);

            windowX = mBubblePopOffsetX - (shadowElevationPx - shadowOffsetXPx);
            windowY = mBubbleOffsetY - (shadowElevationPx - shadowOffsetYPx);
            bubbleWindow.showAtLocation(mAnchorView, Gravity.TOP | Gravity.LEFT,
                    windowX, windowY);

            showing = true;
            dismissing = false;
            if (showListener != null) {
                showListener.onShown();
            }

            // Each layout change posts updateLayout to this view, so the recompute runs after the
            // current layout pass; if the bubble can no longer show, it dismisses instead.
            anchorLayoutListener = new View.OnLayoutChangeListener() {
                private void updateLayout() {
                    if (!isCanShowBubble()) {
                        dismiss();
                        return;
                    }

                    updateBubbleLayout(false);
                    windowWidth = mWidth + shadowElevationPx * 2;
                    windowHeight = mHeight + shadowElevationPx * 2;
                    windowX = mBubblePopOffsetX - (shadowElevationPx - shadowOffsetXPx);
                    windowY = mBubbleOffsetY - (shadowElevationPx - shadowOffsetYPx);

                    bubbleWindow.update(windowX, windowY, windowWidth, windowHeight);
                }

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    HnBubblePop.this.post(this::updateLayout);
                }
            };
            mAnchorView.addOnLayoutChangeListener(anchorLayoutListener);

            // Runs after showAtLocation, when the popup has been shown; this is the only show path
            // that also applies doBlurEffect.
            doPrivateFlags();
            doBlurEffect();
            super.show();
        } else {
            HnLogger.error(TAG, "bubble is showing or context is null");
        }
    }

    /**
     * 气泡框在锚点的位置展示
     */
    public void showAsDropDown() {
        // Sizes the window like show, then places it with offsets relative to the anchor rather
        // than an absolute location.
        if (!showing && popContext != null && !isShowAnimRunning()) {
            if (mAnchorView == null) {
                HnLogger.error(TAG, "the anchor view is null");
                return;
            }
            if (!isCanShowBubble()) {
                return;
            }

            updateBubbleLayout(false);
            // 气泡框展示的时候，考虑阴影部分，需要加上阴影大小
            windowWidth = mWidth + shadowElevationPx * 2;
            windowHeight = mHeight + shadowElevationPx * 2;
            bubbleWindow.setWidth(windowWidth);
            bubbleWindow.setHeight(windowHeight);

            windowX = mBubblePopOffsetX - (shadowElevationPx - shadowOffsetXPx);
            windowY = mBubbleOffsetY - (shadowElevationPx - shadowOffsetYPx);
            // Anchor left 50, bottom 300 and window (93,194) give dropDownX 43 and dropDownY 106,
            // passed as -106. The (int) casts truncate the float rect values.
            dropDownX = (int) (windowX - mAnchorRectF.left);
            dropDownY = (int) (mAnchorRectF.bottom - windowY);
            bubbleWindow.showAsDropDown(mAnchorView, dropDownX, -dropDownY,
                    Gravity.LEFT);

            showing = true;
            dismissing = false;
            if (showListener != null) {
                showListener.onShown();
            }
            // Same posted recompute as in show, but updates through the anchor with recalculated
            // drop-down offsets.
            anchorLayoutListener = new View.OnLayoutChangeListener() {
                private void updateLayout() {
                    if (!isCanShowBubble()) {
                        dismiss();
                        return;
                    }

                    updateBubbleLayout(false);
                    windowWidth = mWidth + shadowElevationPx * 2;
                    windowHeight = mHeight + shadowElevationPx * 2;
                    windowX = mBubblePopOffsetX - (shadowElevationPx - shadowOffsetXPx);
                    windowY = mBubbleOffsetY - (shadowElevationPx - shadowOffsetYPx);
                    dropDownX = (int) (windowX - mAnchorRectF.left);
                    dropDownY = (int) (mAnchorRectF.bottom - windowY);
                    bubbleWindow.update(mAnchorView, dropDownX, -dropDownY, windowWidth, windowHeight);
                }
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    HnBubblePop.this.post(this::updateLayout);
                }
            };
            mAnchorView.addOnLayoutChangeListener(anchorLayoutListener);
            doPrivateFlags();
            super.show();
        } else {
            HnLogger.error(TAG, "bubble is showing or context is null");
        }
    }

    /**
     * 气泡框延时展示的方法
     *
     * @param delay delay（延时时长）
     */
    public void showDelay(int delay) {
        // Calls show after delay ms; show still returns early if already showing or the show
        // animation runs.
        handler.postDelayed(showDelayRunnable, delay);
    }

    /**
     * 根据参数更新气泡框在窗口中的位置、宽度、高度
     *
     * @param x x （x坐标）
     * @param y y （y坐标）
     */
    public void updateBubble(int x, int y) {
        // Same recompute as show, with x and y added to the final window position; dismisses if
        // the bubble can no longer be shown.
        if (!isCanShowBubble()) {
            dismiss();
            return;
        }

        updateBubbleLayout(false);
        // 气泡框更新宽度为气泡框宽高+ 2 * 阴影扩展
        windowWidth = mWidth + shadowElevationPx * 2;
        windowHeight = mHeight + shadowElevationPx * 2;
        windowX = mBubblePopOffsetX - (shadowElevationPx - shadowOffsetXPx) + x;
        windowY = mBubbleOffsetY - (shadowElevationPx - shadowOffsetYPx) + y;

        bubbleWindow.update(windowX, windowY, windowWidth, windowHeight);
    }

    /**
     * 气泡框根据锚点更新气泡框在窗口中的位置、宽度、高度
     */
    public void updateBubbleAsDropDown() {
        // Recomputes size and drop-down offsets as showAsDropDown does; returns with a log when no
        // anchor is set.
        if (mAnchorView == null) {
            HnLogger.error(TAG, "the anchor view is null");
            return;
        }

        if (!isCanShowBubble()) {
            dismiss();
            return;
        }

        updateBubbleLayout(false);
        // 气泡框更新宽度为气泡框宽高 + 2 * 阴影扩展
        windowWidth = mWidth + shadowElevationPx * 2;
        windowHeight = mHeight + shadowElevationPx * 2;
        windowX = mBubblePopOffsetX - (shadowElevationPx - shadowOffsetXPx);
        windowY = mBubbleOffsetY - (shadowElevationPx - shadowOffsetYPx);
        dropDownX = (int) (windowX - mAnchorRectF.left);
        dropDownY = (int) (mAnchorRectF.bottom - windowY);
        bubbleWindow.update(mAnchorView, dropDownX, -dropDownY, windowWidth, windowHeight);
    }

    /**
     * Each shadow setter calls super first, then refreshes the cache and padding. The window size
     * follows only at the next show or update call.
     */
    @Override
    public HnBubbleFrameLayout setShadowLevel(int shadowLevel) {
        super.setShadowLevel(shadowLevel);
        cacheShadowValues();
        applyShadowPadding();
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShowShadow(boolean showShadow) {
        // Turning the shadow off zeros the cached values, which removes the padding and the window
        // enlargement.
        super.setShowShadow(showShadow);
        cacheShadowValues();
        applyShadowPadding();
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShadowElevation(int shadowElevation) {
        super.setShadowElevation(shadowElevation);
        cacheShadowValues();
        applyShadowPadding();
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShadowBaseType(int shadowBaseType) {
        super.setShadowBaseType(shadowBaseType);
        cacheShadowValues();
        applyShadowPadding();
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShadowOffsetX(int shadowOffsetX) {
        super.setShadowOffsetX(shadowOffsetX);
        cacheShadowValues();
        applyShadowPadding();
        return this;
    }

    @Override
    public HnBubbleFrameLayout setShadowOffsetY(int shadowOffsetY) {
        super.setShadowOffsetY(shadowOffsetY);
        cacheShadowValues();
        applyShadowPadding();
        return this;
    }

    /**
     * 根据气泡框和锚点的相对位置更新气泡框在窗口中的位置、宽度、高度
     *
     * @param anchor anchor (锚点)
     * @param x x （x坐标）
     * @param y y （y坐标）
     */
    public void updateBubble(View anchor, int x, int y) {
        // The caller's x and y go to the window unchanged, without the shadow shift; only the size
        // includes the shadow.
        if (!isCanShowBubble()) {
            HnLogger.error(TAG, "anchor view is null or view is gone,do not show bubble");
            dismiss();
            return;
        }

        updateBubbleLayout(false);
        // 气泡框更新宽度为气泡框宽高 + 2 * 阴影扩展
        windowWidth = mWidth + shadowElevationPx * 2;
        windowHeight = mHeight + shadowElevationPx * 2;

        bubbleWindow.update(anchor, x, y, windowWidth, windowHeight);
    }

    /**
     * 更新气泡框在窗口的位置、宽度、高度
     */
    public void updateBubble() {
        // Recomputes with the same formulas as show and moves the open window to the new offset
        // and size.
        if (!isCanShowBubble()) {
            HnLogger.error(TAG, "anchor view is null or view is gone,do not show bubble");
            dismiss();
            return;
        }

        updateBubbleLayout(false);
        // 气泡框更新宽度为气泡框宽高+ 2 * 阴影扩展
        windowWidth = mWidth + shadowElevationPx * 2;
        windowHeight = mHeight + shadowElevationPx * 2;
        windowX = mBubblePopOffsetX - (shadowElevationPx - shadowOffsetXPx);
        windowY = mBubbleOffsetY - (shadowElevationPx - shadowOffsetYPx);
        bubbleWindow.update(windowX, windowY, windowWidth, windowHeight);
    }

    /**
     * 气泡框在所在的相对位置范围显示
     *
     * @param anchor 锚点view
     * @param x 显示x坐标
     * @param y 显示y坐标
     * @param gravity 布局参考方式
     */
    public void showAsDropDown(View anchor, int x, int y, int gravity) {
        // Still requires mAnchorView although the window is placed against the passed anchor with
        // the caller's offsets. No anchor listener is added and no blur effect is applied, so the
        // position holds until an update call.
        if (!showing && popContext != null && !isShowAnimRunning()) {
            if (mAnchorView == null) {
                HnLogger.error(TAG, "the anchor view is null");
                return;
            }
            if (!isCanShowBubble()) {
                return;
            }

            updateBubbleLayout(false);
            // 气泡框展示的时候，考虑阴影部分，需要加上阴影大小
            windowWidth = mWidth + shadowElevationPx * 2;
            windowHeight = mHeight + shadowElevationPx * 2;
            bubbleWindow.setWidth(windowWidth);
            bubbleWindow.setHeight(windowHeight);
            bubbleWindow.showAsDropDown(anchor, x, y, gravity);

            showing = true;
            dismissing = false;
            if (showListener != null) {
                showListener.onShown();
            }

            doPrivateFlags();
            super.show();
        } else {
            HnLogger.error(TAG, "bubble is showing or context is null");
        }
    }

    /**
     * Called at the end of finishDismiss, after the flags are reset.
     */
    public interface OnBubbleDismissListener {
        void onDismissed();
    }

    /**
     * Called by each show path right after the window opens and before doPrivateFlags.
     */
    public interface OnBubbleShowListener {
        void onShown();
    }

    /**
     * 获取气泡阴影高度
     *
     * @return int
     */
    public int getPopShadowElevation(){
        // Cached value that is zero when shadow is disabled; the same numbers feed the container
        // padding and window size.
        return shadowElevationPx;
    }

    public int getPopShadowOffsetX(){
        return shadowOffsetXPx;
    }

    public int getPopShadowOffsetY(){
        return shadowOffsetYPx;
    }
}
