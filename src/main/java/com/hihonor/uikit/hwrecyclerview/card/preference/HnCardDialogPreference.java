/*
 * A DialogPreference that reports a card position type and divider paddings through
 * HnPreferenceCardCallBack, backed by a CardEffectPolicy. The shorter constructors fill in the
 * dialog card style attribute and a zero style resource, then reach the four-argument constructor.
 * That constructor builds the superclass on a context wrapped with the dialog card theme, reads
 * the card attributes, and creates the policy. Getters forward to the policy, and setters store
 * through it before calling notifyChanged.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.preference.DialogPreference;

import com.hihonor.uikit.hwrecyclerview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

/**
 * 带有效果的对话框偏好对象
 */
public class HnCardDialogPreference extends DialogPreference
        implements HnPreferenceCardCallBack {

    private static final String TAG = "HnCardDialogPreference";

    @NonNull
    private CardEffectPolicy cardPolicy;

    /**
     * HnCardDialogPreference构造函数
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     * @param defStyleRes 主题
     */
    public HnCardDialogPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // The wrapped context is used only for the superclass; the card attributes below come from
        // the context the caller passed.
        super(wrapThemeContext(context, defStyle), attrs, defStyle, defStyleRes);
        // Reads with the same defStyle and defStyleRes as the superclass. An absent type becomes
        // INVALID, meaning the type is derived from the parent category; absent paddings become
        // -1.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.HwCardPreference, defStyle, defStyleRes);
        int cardType = typedArray.getInt(R.styleable.HwCardPreference_hnCardType,
                CardEffectPolicy.INVALID);
        int paddingStart = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingStart, -1);
        int paddingEnd = typedArray.getDimensionPixelSize(
                R.styleable.HwCardPreference_hnDividerPaddingEnd, -1);
        // Recycled before the policy is created; the three ints are already copied out.
        typedArray.recycle();
        // Assigned after super returns, so the forwarding getters only work once construction
        // completes.
        this.cardPolicy = new CardEffectPolicy(this, cardType, paddingStart, paddingEnd);
    }

    private static Context wrapThemeContext(Context context, int defStyleAttr) {
        // Static since it is evaluated as a super(...) argument. It combines defStyleAttr with the
        // dialog card theme through the library helper.
        return HwWidgetCompat.wrapContext(context, defStyleAttr,
                R.style.Theme_Magic_HnCardDialogPreference);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public HnCardDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        // Zero means no fallback style resource.
        this(context, attrs, defStyle, 0);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param attrs 属性
     */
    public HnCardDialogPreference(Context context, AttributeSet attrs) {
        // The hnCardDialogPreferenceStyle theme attribute supplies the default style.
        this(context, attrs, R.attr.hnCardDialogPreferenceStyle);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public HnCardDialogPreference(Context context) {
        // Null attrs leave every card value at its style default or at INVALID / -1.
        this(context, null);
    }

    /**
     * Final so subclasses cannot bypass the policy. With INVALID stored, the policy recomputes
     * from the parent's visible children on each call.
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
        // Called unconditionally, even if the stored value did not change.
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
