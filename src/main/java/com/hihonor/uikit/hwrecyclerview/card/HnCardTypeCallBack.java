package com.hihonor.uikit.hwrecyclerview.card;

/**
 * The callback of HwRecyclerView card effect.
 *
 */
public interface HnCardTypeCallBack {
    /**
     * No card special effects.
     */
    int CARD_INVALID = -1;

    /**
     * Rounded rectangle card special effects.
     */
    int CARD_SINGLE = 0;

    /**
     * Card effect of rounded corners on the top.
     */
    int CARD_TOP = 1;

    /**
     * Card effect of no rounded corner.
     */
    int CARD_MIDDLE = 2;

    /**
     * Card special effects with rounded bottom corners. Used in conjunction with
     *CARD_TOP.
     */
    int CARD_BOTTOM = 3;

    /**
     * Transparent card special effects.
     */
    int CARD_TRANSPARENT = 4;

    /**
     * Indicates the default padding.
     */
    int DEFAULT_PADDING = -1;

    /**
     * Returns the type of the card.
     *
     * @param position Item position for the card.
     * @return Card type.
     */
    int getCardType(int position);

    /**
     * Obtains the offset of divider drawable start(useless for rtl language).
     *
     * @param position Item position.
     * @return divider start offset
     */
    int getDividerPaddingStart(int position);

    /**
     * Obtains the offset of divider drawable end(useless for rtl language).
     *
     * @param position Item position.
     * @return divider end offset
     */
    int getDividerPaddingEnd(int position);

    /**
     * Default inset offset of the card.
     */
    int DEFAULT_INSETS_OFFSET = 0;

    /**
     * Transparent ID
     */
    int TRANSPARENT_ID = -1;

    /**
     * Obtains the offset of card outline start(useless for rtl language) relative to parent.
     *
     * @return card start offset
     */
    int getInsetStartOffset();

    /**
     * Obtains the offset of card outline end(useless for rtl language) relative to parent.
     *
     * @return card end offset
     */
    int getInsetEndOffset();

    /**
     * Obtains the padding of card outline
     * start(useless for rtl language) relative to inset.
     *
     * @param position Item position.
     * @return card start padding
     */
    int getCardPaddingStart(int position);

    /**
     * Obtains the padding of card outline end(useless for rtl language)
     * relative to inset.
     *
     * @param position Item position.
     * @return card end padding
     */
    int getCardPaddingEnd(int position);

    /**
     * Determines whether the adapter changes the navigation bar and status bar,
     * and sets color for interface elements forcibly.
     *
     * @return true if force set color is enabled.
     * @return false if force set color is disabled.
     */
    boolean isNeedSetInterfaceColor();

    /**
     * Determines whether card special effect is supported.
     *
     * @return true if supported.
     * @return false if not supported.
     */
    boolean isCardEffectEnable();

    /**
     * Determines whether the decorator applies card effects.
     *
     * @return true if enabled.
     * @return false if disabled.
     */
    boolean isApplyCardEffectByDecoration();
}
