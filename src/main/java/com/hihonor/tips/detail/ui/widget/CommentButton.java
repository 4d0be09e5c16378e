/*
 * Row of like, dislike and experience buttons that either fits on one line or wraps. init picks
 * the card or web layout from the layout_type attribute, then finds the views, sets their texts
 * and wires debounced clicks to consumers supplied by the owner. For the card type, each size
 * change calls calcAvailableSpace. It compares the children's measured widths plus two gaps
 * against the padded width and applies either the normal or the second-line ConstraintSet to the
 * root. The layout listener is notified after either set is applied. setData mirrors the entity's
 * praise and dislike flags into the selected state of the two containers.
 */
package com.hihonor.tips.detail.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.hihonor.tips.base.utils.DensityUtils;
import com.hihonor.tips.common.utils.UiUtils;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Optional;

import java.util.function.Consumer;

/**
 * 底部评论按钮界面
 *
 */
public class CommentButton extends LinearLayout {
    /**
     * Default for layout_type; any other value inflates the web layout and skips width-based
     * relayout in onSizeChanged.
     */
    private static final int LAYOUT_TYPE_CARD = 1;

    /**
     * The gap is counted twice in the required-width sum.
     */
    private static final int COMMENT_SPACE_DP = 16;
    /**
     * Horizontal bias for the like group in the second-line layout: centered when the experience
     * button is visible, start-aligned otherwise.
     */
    private static final float BIAS_CENTER = 0.5f;
    private static final float BIAS_START = 0f;

    private ConstraintLayout root;
    private HwTextView tvLike;
    private HwTextView tvUnlike;
    private HwButton tvExperience;
    private LinearLayout llLike;
    private LinearLayout llUnlike;

    private CommentStateEntity data;
    private Consumer<View> likeConsumer;
    private Consumer<View> unlikeConsumer;
    private Consumer<View> experienceConsumer;
    private OnLayoutChangedListener onLayoutChangedListener;

    private int commentSpace;
    private int layoutWidth;
    private int layoutType;
    private boolean isExperienceVisible;

    public CommentButton(@NonNull Context context) {
        this(context, null);
    }

    public CommentButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommentButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Loads the constraints from the card layout file itself, which undoes whatever the
     * second-line set changed. Visibility is set again because the loaded set holds the file's own
     * value.
     */
    private void applyNormalLayout() {
        if (null == root) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.load(getContext(), R.layout.layout_comments_bottom_tips);
        constraintSet.setVisibility(R.id.tv_experience_now, isExperienceVisible ? View.VISIBLE : View.GONE);
        constraintSet.applyTo(root);
        Optional.ofNullable(onLayoutChangedListener).ifPresent(OnLayoutChangedListener::onLayoutChanged);
    }

    private void applySecondLineLayout() {
        if (null == root) {
            return;
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.load(getContext(), R.layout.layout_comments_bottom_tips_secondline);
        constraintSet.setVisibility(R.id.tv_experience_now, isExperienceVisible ? View.VISIBLE : View.GONE);
        // With experience visible the like group gets bias 0.5 (centered); hidden gives 0 (pushed
        // to the start).
        float layoutWeight = isExperienceVisible ? BIAS_CENTER : BIAS_START;
        constraintSet.setHorizontalBias(R.id.cl_like, layoutWeight);
        constraintSet.applyTo(root);
        Optional.ofNullable(onLayoutChangedListener).ifPresent(OnLayoutChangedListener::onLayoutChanged);
    }

    private void calcAvailableSpace() {
        // Returns when findViewById found any of these ids missing in the inflated layout.
        if (null == llLike || null == llUnlike || null == tvExperience) {
            return;
        }
        // Width is 0 until the first onSizeChanged, so a recalculation posted from
        // setExperienceVisibility before then does nothing.
        if (layoutWidth == 0) {
            return;
        }
        int likeWidth = llLike.getMeasuredWidth();
        int unlikeWidth = llUnlike.getMeasuredWidth();
        int experienceWidth = tvExperience.getMeasuredWidth();
        int availableWidth = layoutWidth - getPaddingStart() - getPaddingEnd();
        // 计算所需总宽度，并将点赞控件最大宽度限制为可用宽度的一半
        int realWidth = likeWidth + unlikeWidth + experienceWidth + (commentSpace << 1);
        // The cap is posted, so it applies after this pass; the widths just read were measured
        // without it.
        limitedMaxWidth(availableWidth >> 1);
        if (realWidth > availableWidth) {
            applySecondLineLayout();
        } else {
            applyNormalLayout();
        }
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Only one attribute is read, so the array is recycled right away.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentButton);
        layoutType = typedArray.getInt(R.styleable.CommentButton_layout_type, LAYOUT_TYPE_CARD);
        typedArray.recycle();
        if (layoutType == LAYOUT_TYPE_CARD) {
            LayoutInflater.from(context).inflate(R.layout.layout_comments_bottom_tips, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_comments_bottom_web, this, true);
        }
        commentSpace = DensityUtils.dpToPx(COMMENT_SPACE_DP);
        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Views must be found first, because the text and listener setup null-check these fields.
        initView();
        initButtonText(context);
        initListeners();
    }

    private void initButtonText(@NonNull Context context) {
        String likeText = context.getString(R.string.praise);
        String unlikeText = context.getString(R.string.dislike);
        String experienceText = context.getString(R.string.to_experience);
        Optional.ofNullable(tvLike).ifPresent(like -> like.setText(likeText));
        Optional.ofNullable(tvUnlike).ifPresent(unlike -> unlike.setText(unlikeText));
        Optional.ofNullable(tvExperience).ifPresent(exp -> exp.setText(experienceText));
    }

    private void initListeners() {
        Optional.ofNullable(llLike).ifPresent(
                like -> like.setOnClickListener(v -> {
                    // Clicks reported as too fast are dropped before reaching the consumer; the
                    // same check guards all three buttons.
                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    Optional.ofNullable(likeConsumer).ifPresent(consumer -> consumer.accept(v));
                }));
        Optional.ofNullable(llUnlike).ifPresent(
                unlike -> unlike.setOnClickListener(v -> {
                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    Optional.ofNullable(unlikeConsumer).ifPresent(consumer -> consumer.accept(v));
                }));
        Optional.ofNullable(tvExperience).ifPresent(
                exp -> exp.setOnClickListener(v -> {
                    if (UiUtils.isFastClick()) {
                        return;
                    }
                    Optional.ofNullable(experienceConsumer).ifPresent(consumer -> consumer.accept(v));
                }));
    }

    private void initView() {
        root = findViewById(R.id.constraint_root);
        tvLike = findViewById(R.id.tv_like);
        tvUnlike = findViewById(R.id.tv_unlike);
        tvExperience = findViewById(R.id.tv_experience_now);
        llLike = findViewById(R.id.cl_like);
        llUnlike = findViewById(R.id.cl_unLike);
    }

    private void limitedMaxWidth(int maxWidth) {
        // setMaxWidth is posted to the message queue rather than called during the size change.
        post(() -> Optional.ofNullable(tvLike).ifPresent(like -> like.setMaxWidth(maxWidth)));
    }

    private void refreshButtonState() {
        // Does nothing until setData supplies a non-null entity.
        Optional.ofNullable(data).ifPresent(ds -> {
            Optional.ofNullable(llLike).ifPresent(like -> like.setSelected(data.getIsPraise()));
            Optional.ofNullable(llUnlike).ifPresent(unlike -> unlike.setSelected(data.getIsUnLike()));
        });
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        layoutWidth = width;
        // Width is still recorded for the web type, but the one-line or two-line switch only runs
        // for cards.
        if (layoutType != LAYOUT_TYPE_CARD) {
            return;
        }
        calcAvailableSpace();
    }

    /**
     * 设置评论数据
     */
    public void setData(CommentStateEntity data) {
        // Null keeps the previous entity and button states.
        if (null == data) {
            return;
        }
        this.data = data;
        refreshButtonState();
    }

    /**
     * 设置体验按钮点击监听器
     */
    public void setExperienceClickListener(@Nullable Consumer<View> listener) {
        // Null is accepted; the click is then still debounced but reaches no one.
        experienceConsumer = listener;
    }

    /**
     * 设置体验按钮的可见性
     *
     * @param visible 是否可见
     */
    public void setExperienceVisibility(boolean visible) {
        isExperienceVisible = visible;
        Optional.ofNullable(tvExperience).ifPresent(exp -> {
            exp.setVisibility(isExperienceVisible ? View.VISIBLE : View.GONE);
            // Recalculation is posted so it runs after the visibility change, and only when the
            // experience view exists.
            post(this::calcAvailableSpace);
        });
    }

    /***设置点赞点击监听器*/
    public void setLikeClickListener(@Nullable Consumer<View> listener) {
        likeConsumer = listener;
    }

    /**
     * 设置布局变更监听器
     */
    public void setOnLayoutChangedListener(OnLayoutChangedListener listener) {
        onLayoutChangedListener = listener;
    }

    /**
     * 设置点踩点击监听器
     */
    public void setUnlikeClickListener(@Nullable Consumer<View> listener) {
        unlikeConsumer = listener;
    }

    /**
     * 评论按钮布局变更的监听器
     */
    public interface OnLayoutChangedListener {
        /**
         * 在布局应用后调用
         */
        void onLayoutChanged();
    }
}
