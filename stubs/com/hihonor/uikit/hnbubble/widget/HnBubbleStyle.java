/*
 * Stand-in for the maker's UI-library HnBubbleStyle (com.hihonor.uikit.hnbubble): the bubble's
 * settings interface that HnBubbleFrameLayout implements, with the arrow directions, the shadow
 * tables (per level: Y offset dp, elevation dp, colour) and the bubble content layouts.
 */
package com.hihonor.uikit.hnbubble.widget;

import android.view.View;

import com.hihonor.uikit.hnbubble.R;

public interface HnBubbleStyle {
    /** Blurred shadow per level 0 to 3: {offset Y dp, elevation dp, colour}. */
    int[][] BLUR_CONFIG = {
            {1, 4, R.color.hnbubble_shadow_blur},
            {2, 8, R.color.hnbubble_shadow_blur},
            {4, 16, R.color.hnbubble_shadow_blur},
            {8, 24, R.color.hnbubble_shadow_blur}
    };

    /** Solid shadow per level 0 to 3: {offset Y dp, elevation dp, colour}. */
    int[][] SOLID_CONFIG = {
            {1, 1, R.color.hnbubble_shadow_solid},
            {1, 2, R.color.hnbubble_shadow_solid},
            {2, 4, R.color.hnbubble_shadow_solid},
            {3, 6, R.color.hnbubble_shadow_solid}
    };

    /**
     * Content layouts, picked by the low four bits of the layout id: 0 message, 1 message with a
     * cancel button and buttons, 2 title, message and buttons (text family), 3 image beside title,
     * message and buttons (image family).
     */
    int[] LAYOUTS = {
            R.layout.hnbubble_message,
            R.layout.hnbubble_message_cancel,
            R.layout.hnbubble_text,
            R.layout.hnbubble_image
    };

    enum ArrowDirection {
        AUTO(0), TOP(1), BOTTOM(2), LEFT(3), RIGHT(4), START(5), END(6);

        public final int nativeInt;

        ArrowDirection(int nativeInt) {
            this.nativeInt = nativeInt;
        }

        /** The direction with this attribute value; AUTO for an unknown one. */
        public static ArrowDirection getDirection(int value) {
            for (ArrowDirection direction : values()) {
                if (direction.nativeInt == value) {
                    return direction;
                }
            }
            return AUTO;
        }
    }

    HnBubbleStyle setAnchorLocation(int x, int y);

    HnBubbleStyle setAnchorView(View view);

    View getAnchorView();

    HnBubbleStyle setIsShowAnim(boolean show);

    HnBubbleStyle setShadowElevation(int radius);

    int getShadowElevation();

    HnBubbleStyle setShowShadow(boolean isShadowEnabled);

    boolean isShowShadow();

    HnBubbleStyle setShadowColor(int shadowColor);

    HnBubbleStyle setShadowBaseType(int baseType);

    HnBubbleStyle setShadowLevel(int level);

    HnBubbleStyle setShadowOffsetX(int shadowOffsetX);

    HnBubbleStyle setShadowOffsetY(int shadowOffsetY);

    int getShadowOffsetX();

    int getShadowOffsetY();

    HnBubbleStyle setArrowOffset(int offset);

    HnBubbleStyle setArrowOffsetRatio(float ratio);

    int getArrowOffset();

    HnBubbleStyle setSupportRTL(boolean isSupportRTL);

    HnBubbleStyle setArrowDirection(ArrowDirection direction);

    ArrowDirection getArrowDirection();

    int getBubbleRadius();

    HnBubbleStyle setBubbleColor(int color);

    int getBubbleColor();

    HnBubbleStyle setBubbleOffsetX(int offsetX);

    HnBubbleStyle setBubbleOffsetY(int offsetY);

    int getBubbleOffsetX();

    int getBubbleOffsetY();

    HnBubbleStyle setMessageColor(int color);

    int getColumnSuggestWidth();

    int getMinHeight();

    int getMinWidth();

    int getAnimDuration();

    HnBubbleStyle setDefaultWidth(int width);

    HnBubbleStyle setMaxWidth(int width);
}
