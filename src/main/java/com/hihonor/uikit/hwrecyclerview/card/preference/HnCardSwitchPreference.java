/*
 * A SwitchPreference that reports a card position type and divider paddings through
 * HnPreferenceCardCallBack, keeping them in a CardEffectPolicy. Constructors chain to the
 * four-argument form. It gives the superclass a context wrapped with the switch card theme, reads
 * hnCardType (INVALID if absent) and the two divider paddings (-1 if absent) from the caller's
 * context, and then creates the policy. Getters forward to the policy; setters update it and call
 * notifyChanged so the row is rebound.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.SwitchPreference;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * 带有效果的二元开关偏好对象
 */
public class HnCardSwitchPreference extends SwitchPreference
        implements HnPreferenceCardCallBack {

    private static final String TAG = "HnCardSwitchPreference";

    @NonNull
    private CardEffectPolicy cardPolicy;

    /**
     * HnCardSwitchPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     * @param defStyleRes 主题
     */
    public HnCardSwitchPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // The themed context goes to SwitchPreference only; obtainStyledAttributes below uses the
        // unwrapped one.
        super(wrapThemeContext(context, defStyle), attrs, defStyle, defStyleRes);
        // Same defStyle and defStyleRes as the superclass. INVALID as the default type makes the
        // parent category pick the position.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwCardPreference,
                defStyle, defStyleRes);
        int cardType = typedArray.getInt(R.styleable.HwCardPreference_hnCardType,
                CardEffectPolicy.INVALID);
        int paddingStart = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Recycled once the values are copied.
        typedArray.recycle();
        // Assigned after super returns; the forwarding getters rely on construction having
        // completed.
        this.cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    private static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Static since it is evaluated in the super(...) argument list. It combines defStyleAttr
        // with the switch card theme.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnCardSwitchPreference);
    }

    /**
     * HnCardSwitchPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public HnCardSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        // Zero defStyleRes: no fallback style resource.
        this(context, attrs, defStyle, 0);
    }

    /**
     * HnCardSwitchPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public HnCardSwitchPreference(Context context, AttributeSet attrs) {
        // Uses the hnCardSwitchPreferenceStyle theme attribute as the default style.
        this(context, attrs, R.attr.hnCardSwitchPreferenceStyle);
    }

    /**
     * HnCardSwitchPreference构造函数
     *
     * @param context 上下文
     */
    public HnCardSwitchPreference(Context context) {
        // Null attrs leave the card values at style defaults or at INVALID and -1.
        this(context, null);
    }

    /**
     * Final. For INVALID, each call rescans the parent's visible children, so the result follows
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
        // Sent even when the policy kept the same value.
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
