/*
 * An EditTextPreference that reports a card position type and divider paddings through
 * HnPreferenceCardCallBack, delegating to a CardEffectPolicy. Construction funnels into the
 * four-argument constructor. It passes a context wrapped with the edit-text card theme to the
 * superclass, then reads hnCardType and the two divider paddings with INVALID and -1 as fallbacks,
 * and builds the policy around this instance. The setters change the policy and then call
 * notifyChanged so the displayed row is rebound with the new values.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.EditTextPreference;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * 带有效果的编辑输入对话框偏好对象
 */
public class HnCardEditTextPreference extends EditTextPreference
        implements HnPreferenceCardCallBack {

    private static final String TAG = "HnCardEditTextPreference";

    @NonNull
    private CardEffectPolicy cardPolicy;

    /**
     * HnCardEditTextPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     * @param defStyleRes 主题
     */
    public HnCardEditTextPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // Only the superclass sees the themed context; obtainStyledAttributes below uses the
        // caller's original context.
        super(wrapThemeContext(context, defStyle), attrs, defStyle, defStyleRes);
        // Same style inputs as the superclass. A missing type stays INVALID so the parent category
        // decides the position; missing paddings read as -1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.HwCardPreference, defStyle, defStyleRes);
        int cardType = typedArray.getInt(R.styleable.HwCardPreference_hnCardType,
                CardEffectPolicy.INVALID);
        int paddingStart = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Must be recycled after the last read and before the array is discarded.
        typedArray.recycle();
        // The policy keeps this instance to look up its parent and compare it with siblings. It
        // exists only after super returns.
        this.cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    private static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Static because it is evaluated before the instance exists, inside the super(...) call.
        // It combines defStyleAttr with the edit-text card theme.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnCardEditTextPreference);
    }

    /**
     * HnCardEditTextPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public HnCardEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
        // Forwards a zero defStyleRes, meaning no fallback style resource.
        this(context, attrs, defStyle, 0);
    }

    /**
     * HnCardEditTextPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public HnCardEditTextPreference(Context context, AttributeSet attrs) {
        // Defaults the style to the hnCardEditTextPreferenceStyle theme attribute.
        this(context, attrs, R.attr.hnCardEditTextPreferenceStyle);
    }

    /**
     * HnCardEditTextPreference构造函数
     *
     * @param context 上下文
     */
    public HnCardEditTextPreference(Context context) {
        // Null attrs: values come only from style defaults or the INVALID and -1 fallbacks.
        this(context, null);
    }

    /**
     * Final; the value comes from the policy and can vary between calls when it is derived from
     * sibling visibility.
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

    /**
     * 设置卡片的类型
     *
     * @param cardType 卡片的类型
     */
    public void setCardType(int cardType) {
        cardPolicy.setCardType(cardType);
        // Triggers a rebind even when the policy skipped an equal value.
        this.notifyChanged();
    }

    /**
     * 设置分割线距离末尾距离
     *
     * @param dividerPaddingEnd 分割线距离末尾距离
     */
    public void setDividerPaddingEnd(int dividerPaddingEnd) {
        cardPolicy.setDividerPaddingEnd(dividerPaddingEnd);
        this.notifyChanged();
    }

    /**
     * 设置分割线距离开始距离
     *
     * @param dividerPaddingStart 分割线距离开始距离
     */
    public void setDividerPaddingStart(int dividerPaddingStart) {
        cardPolicy.setDividerPaddingStart(dividerPaddingStart);
        this.notifyChanged();
    }
}
