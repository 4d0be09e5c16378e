/*
 * Animates the layout's own height by writing each animated value into its layout params, to
 * collapse and expand a list card. Collapse runs from the current height to a stored end height.
 * Expand first measures the content at the parent's width with no height limit, then runs from a
 * stored start height to that measured height. The end height, start height and both durations are
 * fields that the overloads set and keep for later calls. Each start cancels any running
 * animation, and an end listener pins the height to the exact target.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hihonor.dynamicanimation.interpolator.CardInterpolator;

/**
 * 列表卡片动画布局
 */
public class HnCardAnimLinearLayout extends LinearLayout {
    /**
     * 默认折叠动画时长 250ms
     */
    private static final long DEFAULT_COLLAPSE_DURATION = 250L;
    /**
     * 默认列表卡片展开动画时长 350ms
     */
    private static final long DEFAULT_EXPAND_DURATION = 350L;
    /**
     * 折叠动画
     */
    private ValueAnimator collapseAnimator;
    /**
     * 折叠动画时长
     */
    private long collapseDuration = DEFAULT_COLLAPSE_DURATION;
    /**
     * 展开动画
     */
    private ValueAnimator expandAnimator;
    /**
     * 展开动画时长
     */
    private long expandDuration = DEFAULT_EXPAND_DURATION;
    /**
     * 折叠后的控件高度
     */
    private int collapseEndHeight;
    /**
     * 展开前的控件高度
     */
    private int expandStartHeight;


    /**
     * 列表卡片动画布局构造函数
     *
     * @param context 上下文
     */
    public HnCardAnimLinearLayout(Context context) {
        // Chains down to the four-argument constructor, passing null attributes and zero for both
        // style values.
        this(context, null);
    }

    /**
     * 列表卡片动画布局构造函数
     *
     * @param context 上下文
     * @param attrs   列表卡片动画布局属性
     */
    public HnCardAnimLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 列表卡片动画布局构造函数
     *
     * @param context  上下文
     * @param attrs    列表卡片动画布局属性
     * @param defStyle 列表卡片动画布局默认风格
     */
    public HnCardAnimLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * 列表卡片动画布局构造函数
     *
     * @param context  上下文
     * @param attrs    列表卡片动画布局属性
     * @param defStyle 列表卡片动画布局默认风格
     * @param res      列表卡片动画布局风格id
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HnCardAnimLinearLayout(Context context, AttributeSet attrs, int defStyle, int res) {
        // Needs API 21 for the four-argument LinearLayout constructor; defStyle and res pass
        // through unchanged.
        super(context, attrs, defStyle, res);
    }

    /**
     * 设置控件收起时的确定高度
     *
     * @param endHeight 折叠后的高度
     */
    public void collapseCardView(int endHeight) {
        // The end height stays stored, so later no-argument collapses also stop at it.
        collapseEndHeight = endHeight;
        collapseCardView();
    }

    /**
     * 设置控件展开前的高度
     *
     * @param startHeight 展开前的高度
     */
    public void expandCardView(int startHeight) {
        expandStartHeight = startHeight;
        expandCardView();
    }

    /**
     * 设置收起动画时长并收起控件
     *
     * @param animDuration 折叠动画时长
     */
    public void collapseCardView(long animDuration) {
        // Java picks this overload only for a long argument: collapseCardView(300) binds to the
        // int height overload, so a duration needs a long such as 300L.
        collapseDuration = animDuration;
        collapseCardView();
    }

    /**
     * 设置展开动画时长并展开控件
     *
     * @param animDuration 展开动画时长
     */
    public void expandCardView(long animDuration) {
        // The duration stays stored for every later expand, including those started through the
        // other overloads.
        expandDuration = animDuration;
        expandCardView();
    }

    /**
     * 收起控件至折叠后的高度
     */
    public void collapseCardView() {
        // Cancelling first keeps two animators from writing the same layout params; on Android a
        // cancel also delivers onAnimationEnd, so the stopped run first sets its own final height.
        cancelAnimations();

        // Starts from the current laid-out height, which is 0 before the first layout; for
        // example, it goes from 400 down to a stored end height of 120.
        final int initialHeight = getHeight();
        // The same params object is changed in place on every frame, so the view must already have
        // layout params from a parent.
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        CardInterpolator cardInterpolator = new CardInterpolator();
        collapseAnimator = ValueAnimator.ofInt(initialHeight, collapseEndHeight);
        collapseAnimator.setDuration(collapseDuration);
        collapseAnimator.setInterpolator(cardInterpolator);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Passing the params back to setLayoutParams, not just changing them, is what
                // requests a new layout at this frame's height.
                layoutParams.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(layoutParams);
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                // Runs on a normal end and on cancel alike, so the height lands exactly on
                // collapseEndHeight.
                layoutParams.height = collapseEndHeight;
                setLayoutParams(layoutParams);
            }
        });
        collapseAnimator.start();
    }

    /**
     * 展开折叠。
     */
    public void expandCardView() {
        cancelAnimations();
        // Any earlier visibility is overridden, and the animation starts from expandStartHeight
        // whatever the current height is.
        setVisibility(View.VISIBLE);

        // Measuring at exactly the parent's width with an unspecified height makes
        // getMeasuredHeight report the full content height, not the current clipped one. Without a
        // ViewGroup parent, the height from the last measure pass is used.
        if (getParent() instanceof ViewGroup) {
            int measureWidth = ((ViewGroup) getParent()).getWidth();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(measureWidth,
                    View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            measure(widthMeasureSpec, heightMeasureSpec);
        }

        final int measuredHeight = getMeasuredHeight();
        final int initialHeight = expandStartHeight;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        CardInterpolator cardInterpolator = new CardInterpolator();
        // Example: with expandStartHeight 120 and content measuring 600, the height steps from 120
        // to 600 over expandDuration. expandStartHeight is 0 until an int overload sets it.
        expandAnimator = ValueAnimator.ofInt(initialHeight, measuredHeight);
        expandAnimator.setDuration(expandDuration);
        expandAnimator.setInterpolator(cardInterpolator);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(layoutParams);
            }
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                // Lands on the height measured when the expand started, even if the content
                // changed during the run.
                layoutParams.height = measuredHeight;
                setLayoutParams(layoutParams);
            }
        });
        expandAnimator.start();
    }

    /**
     * Cancels only animators that are running; either field is still null before the first
     * collapse or expand.
     */
    private void cancelAnimations() {
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
    }

    /**
     * 获取基础控件的包名及类名
     *
     * @return 类名
     */
    public String getHonorWidgetName() {
        // Returns the fully qualified name of this class, even when called on a subclass.
        return HnCardAnimLinearLayout.class.getName();
    }

    /**
     * 获取整体布局的动画是否在运行
     *
     * @return true 若整体布局的动画在运行
     */
    public boolean isAnimateRunning() {
        // True while either the collapse or the expand animator runs; false before any animation
        // has started.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            return true;
        }

        return expandAnimator != null && expandAnimator.isRunning();
    }
}
