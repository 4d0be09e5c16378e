/*
 * A ListPreference that reports a card position type and divider paddings through
 * HnPreferenceCardCallBack, with the values kept in a CardEffectPolicy. The one-, two- and
 * three-argument constructors add the list card style attribute and a zero style resource, then
 * reach the four-argument constructor. That constructor themes the superclass context, reads the
 * card attributes from the original context, and creates the policy. Setters update the policy and
 * call notifyChanged so the row is redrawn.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.ListPreference;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * 带有效果的列表对话框偏好对象
 */
public class HnCardListPreference extends ListPreference
        implements HnPreferenceCardCallBack {

    private static final String TAG = "HnCardListPreference";

    @NonNull
    private CardEffectPolicy cardPolicy;

    /**
     * HnCardListPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     * @param defStyleRes 主题
     */
    public HnCardListPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // The theme-wrapped context is handed to ListPreference only; card attributes are read
        // from the unwrapped context next.
        super(wrapThemeContext(context, defStyle), attrs, defStyle, defStyleRes);
        // Uses the same defStyle and defStyleRes as the superclass. hnCardType falls back to
        // INVALID for parent-derived positioning, and the paddings fall back to -1.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HwCardPreference, defStyle, defStyleRes);
        int cardType = typedArray.getInt(R.styleable.HwCardPreference_hnCardType,
                CardEffectPolicy.INVALID);
        int paddingStart = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Recycled once the ints are copied.
        typedArray.recycle();
        // Built last, after super returns, so the getters below are valid only once the object is
        // fully constructed.
        this.cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    private static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Static, as it runs within the super(...) call. It combines defStyleAttr with the list
        // card theme.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnCardListPreference);
    }

    /**
     * HnCardListPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public HnCardListPreference(Context context, AttributeSet attrs, int defStyle) {
        // Zero defStyleRes: no fallback style resource.
        this(context, attrs, defStyle, 0);
    }

    /**
     * HnCardListPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public HnCardListPreference(Context context, AttributeSet attrs) {
        // Takes the default style from the hnCardListPreferenceStyle theme attribute.
        this(context, attrs, R.attr.hnCardListPreferenceStyle);
    }

    /**
     * HnCardListPreference构造函数
     *
     * @param context 上下文
     */
    public HnCardListPreference(Context context) {
        // Null attrs leave the card values at style defaults or at INVALID and -1.
        this(context, null);
    }

    /**
     * Final; for INVALID, each call rescans the parent category's visible children.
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
        // Issued even when the stored type was already equal.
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
