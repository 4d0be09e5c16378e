/*
 * Stores one preference's card position type and divider paddings, and works out an unset type
 * from where the preference sits among the visible children of its parent
 * HnCardPreferenceCategory. Each card preference builds one of these in its constructor, passing
 * itself in, and forwards its HnPreferenceCardCallBack getters and setters here. getCardType
 * returns an explicit type unchanged. For INVALID it rescans the parent's children on every call,
 * so the answer follows later visibility changes of siblings. HnCardPreferenceCategory also uses
 * the two visible-child scans to record its own first and last visible child.
 */
package com.hihonor.uikit.hwrecyclerview.card.preference;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.hihonor.uikit.hnlogger.widget.HnLogger;

/**
 * 处理HnCardEffectPreference的逻辑
 */
final class CardEffectPolicy {
    /**
     * 卡片类型为单独
     */
    public static final int CARD_TYPE_SINGLE_CELL = 0x00000000;

    /**
     * 卡片类型为开始
     */
    public static final int CARD_TYPE_TOP_CELL = 0x00000001;

    /**
     * 卡片类型为中间
     */
    public static final int CARD_TYPE_MIDDLE_CELL = 0x00000002;

    /**
     * 卡片类型为底部
     */
    public static final int CARD_TYPE_BOTTOM_CELL = 0x00000003;

    /**
     * 卡片类型为新家
     */
    public static final int CARD_TYPE_ADD = 0x00000004;

    /**
     * 无效的
     */
    public static final int INVALID = -1;

    private static final String TAG = "HnCardEffectPreferencePolicy";

    /**
     * The owning preference. Its parent drives type resolution, and its identity is compared by
     * reference (==) with the first and last visible siblings.
     */
    @NonNull
    private Preference preference;

    /**
     * Either an explicit position type or INVALID. INVALID means getCardType derives the type from
     * the parent on each call instead of returning this value.
     */
    private int cardType;

    /**
     * The card preferences shown pass -1 when the layout attribute is absent; the value is stored
     * and returned without any range check.
     */
    private int dividerPaddingStart;

    private int dividerPaddingEnd;

    CardEffectPolicy(@NonNull Preference preference, int cardType, int dividerPaddingStart, int dividerPaddingEnd) {
        this.preference = preference;
        this.cardType = cardType;
        this.dividerPaddingStart = dividerPaddingStart;
        this.dividerPaddingEnd = dividerPaddingEnd;
        HnLogger.info(TAG, "card type = " + cardType);
    }

    /**
     * 设置卡片的类型
     *
     * @param cardType 卡片的类型
     */
    public void setCardType(int cardType) {
        // Passing INVALID here switches later getCardType calls back to deriving the position from
        // the parent category.
        if (this.cardType == cardType) {
            return;
        }
        this.cardType = cardType;
    }

    /**
     * 获得卡片的类型
     *
     * @return 卡片类型
     */
    public int getCardType() {
        // Logs the stored value, before any resolution, on every call.
        HnLogger.info(TAG, "mCardType = " + cardType);
        // For example, a preference whose layout omits hnCardType stores -1, so its type is
        // recomputed from its siblings here.
        if (cardType == INVALID) {
            return resolveCardTypeFromParent();
        }
        return cardType;
    }

    /**
     * 设置分割线距离开始的距离
     *
     * @param dividerPaddingStart 分割线距离开始的距离
     */
    public void setDividerPaddingStart(int dividerPaddingStart) {
        if (this.dividerPaddingStart == dividerPaddingStart) {
            return;
        }
        this.dividerPaddingStart = dividerPaddingStart;
    }

    /**
     * 获得分割线距离开始的距离
     *
     * @return 分割线距离开始的距离
     */
    public int getDividerPaddingStart() {
        return dividerPaddingStart;
    }

    /**
     * Derives a type only when the parent is a card category and this preference implements the
     * callback interface. A null parent fails instanceof, so a preference not yet added to a group
     * is reported as a single cell.
     */
    private int resolveCardTypeFromParent() {
        PreferenceGroup parent = preference.getParent();
        if (parent instanceof HnCardPreferenceCategory && (preference instanceof HnPreferenceCardCallBack)) {
            return resolveCardTypeInCategory((HnCardPreferenceCategory) parent);
        }
        return CARD_TYPE_SINGLE_CELL;
    }

    /**
     * 获得分割线距离末尾的距离
     *
     * @return 分割线距离末尾的距离
     */
    public int getDividerPaddingEnd() {
        return dividerPaddingEnd;
    }

    /**
     * 设置分割线距离末尾的距离
     *
     * @param dividerPaddingEnd 分割线距离末尾的距离
     */
    public void setDividerPaddingEnd(int dividerPaddingEnd) {
        if (this.dividerPaddingEnd == dividerPaddingEnd) {
            return;
        }
        this.dividerPaddingEnd = dividerPaddingEnd;
    }

    /**
     * Under a CARD_TYPE_ADD category, position follows the visible children. With visible A, B, C:
     * A is top, B is middle, C is bottom. If A alone is visible, A is single. A preference that is
     * itself hidden matches neither end and falls to middle.
     */
    private int resolveCardTypeInCategory(@NonNull HnCardPreferenceCategory category) {
        Preference first = findFirstVisiblePreference(category);
        Preference last = findLastVisiblePreference(category);
        if (category.getCardType() == CARD_TYPE_ADD) {
            if (preference == first && preference == last) {
                return CARD_TYPE_SINGLE_CELL;
            } else if (preference == first) {
                return CARD_TYPE_TOP_CELL;
            } else if (preference == last) {
                return CARD_TYPE_BOTTOM_CELL;
            } else {
                return CARD_TYPE_MIDDLE_CELL;
            }
        }
        // Under a CARD_TYPE_TOP_CELL category, even the first visible child is never top. With
        // visible A, B: A is middle and B is bottom. If A alone is visible, A is bottom.
        if (category.getCardType() == CARD_TYPE_TOP_CELL) {
            if (preference == last) {
                return CARD_TYPE_BOTTOM_CELL;
            }
            return CARD_TYPE_MIDDLE_CELL;
        }
        // Any other category type, including INVALID set on the category, is logged and treated as
        // a single cell.
        HnLogger.error(TAG, "HnCardPreferenceCategory card type is wrong.");
        return CARD_TYPE_SINGLE_CELL;
    }

    /**
     * 找到最后一个可见的偏好
     *
     * @param group PreferenceGroup对象
     * @return 最后一个可见的偏好
     */
    @Nullable
    public Preference findLastVisiblePreference(@NonNull PreferenceGroup group) {
        // Walks from the last index toward 0 and stops at the first child whose own isVisible flag
        // is set. Returns null for an empty group or one with every child hidden.
        Preference lastVisiblePreference = null;
        for (int i = group.getPreferenceCount() - 1; i >= 0; i--) {
            final Preference preference = group.getPreference(i);
            if (preference.isVisible()) {
                lastVisiblePreference = preference;
                break;
            }
        }
        return lastVisiblePreference;
    }

    /**
     * 找到第一个可见的偏好
     *
     * @param group PreferenceGroup对象
     * @return 第一个可见的偏好
     */
    @Nullable
    public Preference findFirstVisiblePreference(@NonNull PreferenceGroup group) {
        // Walks from index 0 upward. For a group with only hidden children it returns null, and so
        // does the reverse scan, so no child then equals first or last.
        Preference firstVisiblePreference = null;
        for (int i = 0, size = group.getPreferenceCount(); i < size; i++) {
            final Preference preference = group.getPreference(i);
            if (preference.isVisible()) {
                firstVisiblePreference = preference;
                break;
            }
        }
        return firstVisiblePreference;
    }
}
