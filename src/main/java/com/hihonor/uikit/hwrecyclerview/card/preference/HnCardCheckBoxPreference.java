/*
 * A CheckBoxPreference that reports a card position type and divider paddings through
 * HnPreferenceCardCallBack, keeping them in a CardEffectPolicy. Every constructor chains down to
 * the four-argument one. That constructor wraps the context with the check box card theme for the
 * superclass, reads the three card attributes from the caller's context, and creates the policy.
 * The setters write through to the policy and then call notifyChanged so the bound row is
 * refreshed.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.CheckBoxPreference;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * 带有效果的复选框偏好对象
 */
public class HnCardCheckBoxPreference extends CheckBoxPreference
        implements HnPreferenceCardCallBack {
    private static final String TAG = "HnCardCheckBoxPreference";

    @NonNull
    private CardEffectPolicy cardPolicy;

    /**
     * HnCardCheckBoxPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     * @param defStyleRes 主题
     */
    public HnCardCheckBoxPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // The themed context goes only to the superclass. The attributes below are read from the
        // unwrapped context, using the same defStyle and defStyleRes.
        super(wrapThemeContext(context, defStyle), attrs, defStyle, defStyleRes);
        // A missing hnCardType yields INVALID, so the position is derived from the parent
        // category. Missing paddings yield -1.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HwCardPreference, defStyle, defStyleRes);
        int cardType = typedArray.getInt(R.styleable.HwCardPreference_hnCardType,
                CardEffectPolicy.INVALID);
        int paddingStart = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Recycled once all three values are copied out; the TypedArray must not be read after
        // this.
        typedArray.recycle();
        // cardPolicy is assigned only after the superclass constructor returns, so the forwarding
        // getters below rely on construction having finished.
        this.cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    /**
     * 用主题包装上下文
     *
     * @param context 上下文
     * @param defStyleAttr 样式
     * @return 包装后的上下文
     */
    private static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Static because it runs inside the super(...) argument, before the instance exists. It
        // combines defStyleAttr with this class's card theme style through the library helper.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnCardCheckBoxPreference);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public HnCardCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        // A defStyleRes of 0 supplies no fallback style resource.
        this(context, attrs, defStyle, 0);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attr 属性
     */
    public HnCardCheckBoxPreference(Context context, AttributeSet attr) {
        // Uses the hnCardCheckBoxPreferenceStyle theme attribute as the default style.
        this(context, attr, R.attr.hnCardCheckBoxPreferenceStyle);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public HnCardCheckBoxPreference(Context context) {
        // With null attrs, every value comes from style defaults or the INVALID and -1 fallbacks.
        this(context, null);
    }

    /**
     * Final so subclasses cannot bypass the policy. The result may differ between calls when the
     * type is INVALID and sibling visibility changes.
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
        // Runs even when the policy kept an equal value, because the policy's early return is not
        // reported back here.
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
