/*
 * A PreferenceCategory that takes part in the card scheme and tells its children how to lay out. A
 * child with an INVALID type asks this category's getCardType (TOP by default here, or ADD) to
 * decide top, middle or bottom. Each hierarchy change posts one coalesced task to the main message
 * queue. When that task runs, it shifts the cached first and last visible children into the "old"
 * fields and rescans for new ones, so the public fields lag behind the hierarchy until it runs.
 * Setters update the policy and then call notifyChanged.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * 用于分类显示偏好设置对象
 */
public class HnCardPreferenceCategory extends PreferenceCategory
        implements HnPreferenceCardCallBack {

    private static final String TAG = "HnCardPreferenceCategory";

    /**
     * 第一个可见的子偏好
     */
    public Preference mFirstVisiblePreference;

    /**
     * 最后一个可见的子偏好
     */
    public Preference mLastVisiblePreference;

    /**
     * 上一次同步时第一个可见的子偏好
     */
    public Preference mOldFirstVisiblePreference;

    /**
     * 上一次同步时最后一个可见的子偏好
     */
    public Preference mOldLastVisiblePreference;

    /**
     * handler
     */
    public Handler mHandler = new Handler();

    /**
     * 同步可见子偏好的任务
     */
    public Runnable mSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncVisiblePreferences();
        }
    };

    @NonNull
    private CardEffectPolicy cardPolicy;

    /**
     * HnCardPreferenceCategory构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     * @param defStyleRes 主题
     */
    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // The superclass receives the themed context; the card attributes are read from the
        // caller's context.
        super(wrapThemeContext(context, defStyle), attrs, defStyle, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HwCardPreference, defStyle, defStyleRes);
        // Unlike the item preferences, the fallback here is CARD_TYPE_TOP_CELL, not INVALID.
        // Children whose type is INVALID therefore take the top-category branch, where a lone
        // visible child becomes bottom, unless the layout sets the category to CARD_TYPE_ADD.
        int cardType = typedArray.getInt(R.styleable.HwCardPreference_hnCardType,
                CardEffectPolicy.CARD_TYPE_TOP_CELL);
        int paddingStart = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Recycled after copying the three values.
        typedArray.recycle();
        // The category passes itself in. Its own getCardType resolves from its parent only if that
        // type is set to INVALID.
        this.cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    private static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Static because it runs within super(...); it combines defStyleAttr with the category
        // card theme.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnCardPreferenceCategory);
    }

    /**
     * HnCardPreferenceCategory构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public HnCardPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        // Zero means no fallback style resource.
        this(context, attrs, defStyle, 0);
    }

    /**
     * HnCardPreferenceCategory构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public HnCardPreferenceCategory(Context context, AttributeSet attrs) {
        // The hnCardPreferenceCategoryStyle theme attribute gives the default style.
        this(context, attrs, R.attr.hnCardPreferenceCategoryStyle);
    }

    /**
     * HnCardPreferenceCategory构造函数
     *
     * @param context 上下文
     */
    public HnCardPreferenceCategory(Context context) {
        // Null attrs make the type fall back to CARD_TYPE_TOP_CELL and the paddings to -1.
        this(context, null);
    }

    /**
     * Final; child preferences read this through the policy to choose their own position.
     */
    @Override
    public final int getCardType() {
        return cardPolicy.getCardType();
    }

    @Override
    public final int getDividerPaddingEnd() {
        return cardPolicy.getDividerPaddingEnd();
    }

    @Override
    public final int getDividerPaddingStart() {
        return cardPolicy.getDividerPaddingStart();
    }

    @Override
    protected void notifyHierarchyChanged() {
        // Removing any queued sync first collapses several hierarchy changes in one message-loop
        // turn into a single rescan.
        mHandler.removeCallbacks(mSyncRunnable);
        mHandler.post(mSyncRunnable);
        // The superclass is notified after the sync is queued; the cached fields are refreshed
        // only when the posted task runs.
        super.notifyHierarchyChanged();
    }

    /**
     * 设置卡片类型
     *
     * @param cardType 卡片类型
     */
    public void setCardType(int cardType) {
        cardPolicy.setCardType(cardType);
        // Notifies even if the value was unchanged. Children resolving against this category
        // recompute when next queried.
        this.notifyChanged();
    }

    /**
     * 设置分割线距离末尾的距离
     *
     * @param dividerPaddingEnd 分割线距离末尾的距离
     */
    public void setDividerPaddingEnd(int dividerPaddingEnd) {
        cardPolicy.setDividerPaddingEnd(dividerPaddingEnd);
        this.notifyChanged();
    }

    /**
     * 设置分割线距离开始的距离
     *
     * @param dividerPaddingStart 分割线距离开始的距离
     */
    public void setDividerPaddingStart(int dividerPaddingStart) {
        cardPolicy.setDividerPaddingStart(dividerPaddingStart);
        this.notifyChanged();
    }

    private void syncVisiblePreferences() {
        // The previous pair is saved before the rescan. After the first sync both old fields are
        // still null, and after each later sync they hold the prior result.
        mOldFirstVisiblePreference = mFirstVisiblePreference;
        mOldLastVisiblePreference = mLastVisiblePreference;

        // Both scans check only each direct child's own visibility flag. Each returns null when
        // the category has no visible child.
        mFirstVisiblePreference = cardPolicy.findFirstVisiblePreference(this);
        mLastVisiblePreference = cardPolicy.findLastVisiblePreference(this);
    }
}
