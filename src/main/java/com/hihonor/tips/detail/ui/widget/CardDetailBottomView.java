/*
 * Bottom bar of the card detail screen, holding a CommentButton and a "current / total" indicator.
 * init inflates the layout, hides the separator and wires the three comment clicks. Like and
 * dislike clicks force the clicked view into the selected state and report it to the hosting
 * CardDetailActivity. Experience clicks post an EventMessage on the EventBus with a zero-based
 * position derived from the last valid position given to setBottomIndicator. The remaining public
 * methods forward visibility, data and layout listeners to the comment button or indicator.
 */
package com.hihonor.tips.detail.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hihonor.tips.common.utils.LanguageMapUtils;
import com.hihonor.tips.detail.R;
import com.hihonor.tips.detail.db.entity.CommentStateEntity;
import com.hihonor.tips.detail.ui.CardDetailActivity;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;
import java.util.Optional;

import app.bus.EventBus;
import event.EventMessage;

/**
 * The host context must be an Activity; the like and dislike callbacks reach it only when it is a
 * CardDetailActivity.
 */
public class CardDetailBottomView extends ConstraintLayout {
    /**
     * 卡片详情界面对象
     */
    private Activity mActivity;
    /**
     * 评论点赞、点踩
     */
    private CommentButton mCommentButton;
    /**
     * 指示器布局
     */
    private FrameLayout mIndicatorLayout;
    /**
     * 显示当前卡片指示器
     */
    private HwTextView mTvIndicatorFront;
    /**
     * 显示分隔符的指示器
     */
    private HwTextView mTvIndicatorSeparator;
    /**
     * 显示卡片总数的指示器
     */
    private HwTextView mTvIndicatorBehind;
    /**
     * 当前位置
     */
    private int mCurrentPosition;

    /**
     * 底部视图
     */
    public CardDetailBottomView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 底部视图
     */
    public CardDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 底部视图
     */
    public CardDetailBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A context that is not an Activity, such as an application context, throws
        // ClassCastException here.
        mActivity = (Activity) context;
        // Turning off clipping for children and padding lets the comment button content draw
        // beyond this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        // Inflated without attaching and then added with addView below, so the inflated root
        // becomes one child of this ConstraintLayout.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_card_detail_bottom_layout, this, false);
        mCommentButton = v.findViewById(R.id.commentButton);
        mIndicatorLayout = v.findViewById(R.id.fl_indicator);
        //显示当前卡片位置，当前（）/（）
        mTvIndicatorFront = v.findViewById(R.id.tv_indicator_front);
        mTvIndicatorSeparator = v.findViewById(R.id.tv_indicator_separator);
        mTvIndicatorBehind = v.findViewById(R.id.tv_indicator_behind);
        // The separator stays hidden until setBottomIndicator receives a position inside 1..total.
        mTvIndicatorSeparator.setVisibility(INVISIBLE);
        addView(v);
        initCommentButton();
    }

    private void initCommentButton() {
        mCommentButton.setLikeClickListener(view -> {
            // Selection is only ever set, never cleared, so the activity is always told true.
            if (!view.isSelected()) {
                view.setSelected(true);
            }
            // The instanceof test also rejects null; any other host still gets the selected state
            // but no callback.
            if (mActivity != null && mActivity instanceof CardDetailActivity) {
                ((CardDetailActivity) mActivity).handleLikeButtonEvent(view.isSelected());
            }
        });
        mCommentButton.setUnlikeClickListener(view -> {
            if (!view.isSelected()) {
                view.setSelected(true);
            }
            if (mActivity != null && mActivity instanceof CardDetailActivity) {
                ((CardDetailActivity) mActivity).handleUnLikeButtonEvent(view.isSelected());
            }
        });
        mCommentButton.setExperienceClickListener(view -> {
            // Converts the one-based indicator position to a zero-based index. For example, 3
            // gives 2, while 1 and the unset value 0 both give 0.
            int realPosition = mCurrentPosition;
            if (realPosition > 1) {
                realPosition = mCurrentPosition - 1;
            } else {
                realPosition = 0;
            }
            // Unlike the like and dislike handlers, this does not force selection, so the event
            // carries the view's current selected state as is.
            EventBus.getDefault()
                    .post(new EventMessage(
                            19,
                            realPosition,
                            "comment_experience_click_event",
                            view.isSelected())
                    );
        });
    }

    /**
     * 获取评论按钮
     *
     * @return 评论按钮
     */
    public CommentButton commentButton() {
        return mCommentButton;
    }

    /**
     * 获取指示器布局
     *
     * @return FrameLayout
     */
    public FrameLayout indicatorLayout() {
        return mIndicatorLayout;
    }

    /**
     * 在卡片底部设置指示器位置
     *
     * @param total           卡片总数
     * @param currentPosition 当前位置
     */
    public void setBottomIndicator(int total, int currentPosition) {

        // Only 1..total is accepted. For example, (5, 3) shows "3" and "5" and stores 3. (5, 0) or
        // (5, 6) only hides the separator, leaving the old texts and mCurrentPosition in place.
        if (currentPosition > 0 && currentPosition <= total) {
            HwTextView currentIndicatorTv = mTvIndicatorFront;
            HwTextView totalIndicatorTv = mTvIndicatorBehind;
            Optional.ofNullable(mTvIndicatorSeparator).ifPresent(tv -> tv.setVisibility(VISIBLE));
            // Numbers are formatted with the app locale, so the digits follow the app's language
            // setting.
            Locale appLocale = LanguageMapUtils.getAppLocale();
            Optional.ofNullable(currentIndicatorTv).ifPresent(field -> field.setText(
                    String.format(appLocale, "%d", currentPosition)));
            Optional.ofNullable(totalIndicatorTv).ifPresent(field -> field.setText(
                    String.format(appLocale, "%d", total)));
            mCurrentPosition = currentPosition;
        } else {
            Optional.ofNullable(mTvIndicatorSeparator).ifPresent(tv -> tv.setVisibility(INVISIBLE));
        }
    }

    /**
     * 更新 comment 按钮的可见性
     *
     * @param visible 是否可见
     */
    public void setCommentButtonVisibility(boolean visible) {
        // GONE instead of INVISIBLE, so a hidden button releases its space in the bar.
        mCommentButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置评论状态数据
     */
    public void setCommentData(CommentStateEntity data) {
        mCommentButton.setData(data);
    }

    /**
     * 设置体验按钮是否可见
     */
    public void setExperienceVisibility(boolean visible) {
        mCommentButton.setExperienceVisibility(visible);
    }

    /**
     * 更新指示器布局的可见性
     *
     * @param visible 是否可见
     */
    public void setIndicatorVisibility(boolean visible) {
        // Same rule for the indicator: when hidden it takes no space.
        mIndicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置布局更改侦听器
     */
    public void setLayoutChanged(CommentButton.OnLayoutChangedListener listener) {
        mCommentButton.setOnLayoutChangedListener(listener);
    }
}
