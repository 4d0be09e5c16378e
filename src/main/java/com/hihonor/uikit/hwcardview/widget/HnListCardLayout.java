/*
 * Lays out one card of a grouped list and switches its background drawable, vertical padding and
 * minimum height by the card's position in the group (single, top, middle, bottom) and by a style
 * (default, dark, translucent). Construction wraps the context with the card theme, then reads
 * divider insets, card type and style type from attributes. It applies the insets to the divider
 * layer of a layered background, keeps the background layer and loads the padding and
 * minimum-height dimensions. The card type read from XML is only stored; padding and background
 * change when setCardType gets a different valid type, which then picks a drawable through
 * getBackgroundResource.
 */
package com.hihonor.uikit.hwcardview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hihonor.uikit.hnlogger.widget.HnLogger;
import com.hihonor.uikit.hwcardview.R;
import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;
import com.hihonor.uikit.hwresources.utils.HwWidgetInstantiator;

/**
 * This class is the card type list card layout, and use a specified background
 */
public class HnListCardLayout extends LinearLayout {
    /**
     * HnListCardLayout类型-卡片在组卡的中间
     */
    public static final int CARD_MIDDLE = 2;

    /**
     * HnListCardLayout类型-卡片在组卡的底端
     */
    public static final int CARD_BOTTOM = 3;

    /**
     * HnListCardLayout类型-卡片在组卡的顶端
     */
    public static final int CARD_TOP = 1;

    /**
     * HnListCardLayout类型-卡片为单独的一个
     */
    public static final int CARD_SINGLE = 0;

    /**
     * 未设置分割线间距的默认值
     */
    private static final int UNSET_VALUE = -1;

    /**
     * 默认列表卡片的默认样式
     */
    private static final int DEFAULT_STYLE_TYPE = 0;

    /**
     * 深色列表卡片的样式
     */
    private static final int STYLE_DARK = 1;

    /**
     * 透明卡片的样式
     */
    private static final int STYLE_TRANSLUCENT = 2;

    private static final int DEFAULT_CARD_TYPE = 1;

    private static final String LOG_TAG = "HnListCardLayout";

    /**
     * Current position in the group, one of CARD_SINGLE to CARD_BOTTOM (0 to 3); it starts as the
     * XML value or as CARD_SINGLE.
     */
    private int cardType;

    /**
     * Selects the drawable variant: STYLE_DARK or STYLE_TRANSLUCENT, with any other value falling
     * back to the default drawables.
     */
    private int styleType;

    /**
     * Vertical paddings applied by setCardType: the top padding goes to single and top cards, the
     * bottom padding to single and bottom cards.
     */
    private int paddingTop;

    private int paddingBottom;

    /**
     * Minimum height given only to a single card; the other types reset it to 0.
     */
    private int singleCardMinHeight;

    /**
     * Inset in pixels for the divider layer, or UNSET_VALUE (-1) when the attribute is absent;
     * both sides must be set before either is applied.
     */
    private int dividerPaddingStart;

    private int dividerPaddingEnd;

    /**
     * Gradient layer found in a layered background. setCardType does nothing while this is null,
     * which is the case for any instance built without attributes or without such a layer.
     */
    private GradientDrawable cardBackground;

    /**
     * HnListCardLayout展示卡片布局构造函数
     *
     * @param context 上下文信息
     */
    public HnListCardLayout(Context context) {
        this(context, null);
    }

    /**
     * HnListCardLayout展示卡片布局构造函数
     *
     * @param context 上下文信息
     * @param attrs   展示卡片可用的参数
     */
    public HnListCardLayout(Context context, @Nullable AttributeSet attrs) {
        // Uses hnListCardLayoutStyle as the default style attribute, so a theme can restyle every
        // instance.
        this(context, attrs, R.attr.hnListCardLayoutStyle);
    }

    /**
     * HnListCardLayout展示卡片布局构造函数
     *
     * @param context  上下文信息
     * @param attrs    展示卡片可用的参数
     * @param defStyle 展示卡片的默认风格
     */
    public HnListCardLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * HnListCardLayout展示卡片布局构造函数
     *
     * @param context  上下文信息
     * @param attrs    展示卡片可用的参数
     * @param defStyle 展示卡片的默认风格
     * @param res      指定展示卡片的风格
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public HnListCardLayout(Context context, AttributeSet attrs, int defStyle, int res) {
        // Requires API 23, which the relative inset setters of LayerDrawable in initAttributes
        // need. The context is wrapped before super(), so the parent view and initAttributes
        // resolve styles against the card theme, and getContext() returns the wrapped context.
        super(wrapContext(context, defStyle), attrs, defStyle, res);
        initAttributes(getContext(), attrs, defStyle);
    }

    /**
     * 初始化HnListCardLayout支持的xml参数
     *
     * @param context  上下文信息
     * @param attrs    展示卡片可用的参数
     * @param defStyle 展示卡片的默认风格
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        // On this early return every field keeps its zero default, including the paddings and
        // minimum height, and cardBackground stays null.
        if (attrs == null || getResources() == null) {
            HnLogger.error(LOG_TAG, "Attrs or resources is null");
            return;
        }

        // Theme_Magic_HnListCardLayout is the fallback style when neither the attributes nor
        // defStyle supply a value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HnListCardLayout, defStyle,
                R.style.Theme_Magic_HnListCardLayout);
        // getDimensionPixelSize returns UNSET_VALUE when the attribute is missing, and that later
        // leaves the divider insets untouched.
        dividerPaddingStart = typedArray.getDimensionPixelSize(R.styleable.HnListCardLayout_hnDividerPaddingStart,
                UNSET_VALUE);
        dividerPaddingEnd = typedArray.getDimensionPixelSize(R.styleable.HnListCardLayout_hnDividerPaddingEnd,
                UNSET_VALUE);
        cardType = typedArray.getInt(R.styleable.HnListCardLayout_hnCardLayoutType, CARD_SINGLE);
        styleType = typedArray.getInt(R.styleable.HnListCardLayout_hnStyleType, DEFAULT_STYLE_TYPE);
        HnLogger.info(LOG_TAG, "mCardType = " + cardType + " mDividerPaddingStart = " + dividerPaddingStart
                + " mDividerPaddingEnd = " + dividerPaddingEnd);
        // Recycled only after the last read, because a TypedArray cannot be read once recycled.
        typedArray.recycle();

        Drawable bgDrawable = getBackground();
        // Only a layered background carries the divider and card layers; any other background
        // leaves cardBackground null.
        if (bgDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) bgDrawable;
            int blurIndex = layerDrawable.findIndexByLayerId(R.id.card_divider);
            // Insets are applied only if the divider layer exists and both paddings are
            // non-negative. For example, start 16 with end 0 applies both, while start 16 with end
            // unset applies neither.
            if (blurIndex >= 0 && dividerPaddingStart >= 0 && dividerPaddingEnd >= 0) {
                layerDrawable.setLayerInsetStart(blurIndex, dividerPaddingStart);
                layerDrawable.setLayerInsetEnd(blurIndex, dividerPaddingEnd);
            }
            Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(R.id.card_background);
            if (backgroundDrawable instanceof GradientDrawable) {
                cardBackground = (GradientDrawable) backgroundDrawable;
            }
        }

        // These dimensions come from resources, not attributes, so XML cannot change them per
        // instance.
        paddingTop = getResources().getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_top);
        paddingBottom = getResources().getDimensionPixelSize(R.dimen.magic_dimens_listcard_padding_bottom);
        singleCardMinHeight =
                getResources().getDimensionPixelSize(R.dimen.hnlistcardlayout_single_card_min_height);
    }

    /**
     * 获取实例化后的HnListCardLayout
     *
     * @param context 页面的上下文信息
     * @return 返回HnListCardLayout
     */
    @Nullable
    public static HnListCardLayout instantiate(@NonNull Context context) {
        // Asks HwWidgetInstantiator for the class name to use on this device, instantiates it, and
        // returns null when the result is not an HnListCardLayout.
        String widgetName = HwWidgetInstantiator.getDeviceClassName(context, HnListCardLayout.class,
                HwWidgetInstantiator.getCurrentType(context, 1, 1));
        Object widget = HwWidgetInstantiator.instantiate(context, widgetName, HnListCardLayout.class);
        return widget instanceof HnListCardLayout ? (HnListCardLayout) widget : null;
    }

    /**
     * 根据卡片类型返回相应的卡片背景资源文件
     *
     * @param cardType 当前卡片类型
     * @return 对应的卡片背景资源文件
     */
    private int getBackgroundResource(int cardType) {
        // Maps type and style to a drawable. For example, CARD_BOTTOM with STYLE_DARK gives the
        // dark bottom background, and an unknown type gives the default single background whatever
        // the style.
        switch (cardType) {
            case CARD_TOP:
                if (styleType == STYLE_DARK) {
                    return R.drawable.card_layout_top_background_dark;
                }

                if (styleType == STYLE_TRANSLUCENT) {
                    return R.drawable.card_layout_top_background_translucent;
                }

                return R.drawable.card_layout_top_background;
            case CARD_MIDDLE:
                if (styleType == STYLE_DARK) {
                    return R.drawable.card_layout_middle_background_dark;
                }

                if (styleType == STYLE_TRANSLUCENT) {
                    return R.drawable.card_layout_middle_background_translucent;
                }

                return R.drawable.card_layout_middle_background;
            case CARD_BOTTOM:
                if (styleType == STYLE_DARK) {
                    return R.drawable.card_layout_bottom_background_dark;
                }

                if (styleType == STYLE_TRANSLUCENT) {
                    return R.drawable.card_layout_bottom_background_translucent;
                }
                return R.drawable.card_layout_bottom_background;
            case CARD_SINGLE:
                if (styleType == STYLE_DARK) {
                    return R.drawable.card_layout_single_background_dark;
                }

                if (styleType == STYLE_TRANSLUCENT) {
                    return R.drawable.card_layout_single_background_translucent;
                }

                return R.drawable.card_layout_single_background;
            default:
                return R.drawable.card_layout_single_background;
        }
    }

    /**
     * 设置组卡类型。
     *
     * @param targetCardType 组卡类型
     */
    public void setCardType(int targetCardType) {
        // Rejects a repeat of the current type, a missing card layer and any value outside 0 to 3,
        // and logs a warning. The first check means that setting the type already read from XML
        // changes nothing.
        if (targetCardType == cardType || cardBackground == null || targetCardType < CARD_SINGLE
                || targetCardType > CARD_BOTTOM) {
            HnLogger.warning(LOG_TAG, "Set card type meaningless. target type = " + targetCardType
                    + " current type = " + cardType);
            return;
        }

        switch (targetCardType) {
            case CARD_SINGLE:
                // Start and end padding are kept as they are; a single card takes both vertical
                // paddings and the minimum height.
                setPaddingRelative(getPaddingStart(), paddingTop, getPaddingEnd(), paddingBottom);
                setBackgroundResource(getBackgroundResource(targetCardType));
                setMinimumHeight(singleCardMinHeight);
                break;
            case CARD_TOP:
                // A top card keeps the top padding with no bottom padding, a middle card has
                // neither, and a bottom card has only the bottom padding; each of these clears the
                // minimum height.
                setPaddingRelative(getPaddingStart(), paddingTop, getPaddingEnd(), 0);
                setBackgroundResource(getBackgroundResource(targetCardType));
                setMinimumHeight(0);
                break;
            case CARD_MIDDLE:
                setPaddingRelative(getPaddingStart(), 0, getPaddingEnd(), 0);
                setBackgroundResource(getBackgroundResource(targetCardType));
                setMinimumHeight(0);
                break;
            case CARD_BOTTOM:
                setPaddingRelative(getPaddingStart(), 0, getPaddingEnd(), paddingBottom);
                setBackgroundResource(getBackgroundResource(targetCardType));
                setMinimumHeight(0);
                break;
            default:
                break;
        }

        // Stored only after the layout changes are made, so the repeat check compares against the
        // type actually applied.
        cardType = targetCardType;
        invalidate();
    }

    /**
     * 返回当前的组卡类型
     *
     * @return 当前的组卡类型
     */
    public int getCardType() {
        return cardType;
    }

    private static Context wrapContext(Context context, int defStyle) {
        // Static so that the constructor can call it before super(); it passes defStyle and the
        // card theme to HwWidgetCompat.
        return HwWidgetCompat.wrapContext(context, defStyle, R.style.Theme_Magic_HnListCardLayout);
    }

    /**
     * 获取基础控件的包名及类名
     *
     * @return 类名
     */
    public String getHonorWidgetName() {
        // Returns the fully qualified name of this class, even when called on a subclass.
        return HnListCardLayout.class.getName();
    }
}
