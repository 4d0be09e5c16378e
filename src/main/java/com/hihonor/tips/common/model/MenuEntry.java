package com.hihonor.tips.common.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * A built-in title, subtitle and icon of a home group tile, used when the server gives none.
 */
public class MenuEntry {
    /**
     * These are Android resource ids, not text; resolve them with a Context before showing. The
     * annotations let lint check each id's kind.
     */
    private final int titleResId;

    private final int subtitleResId;

    private final int iconResId;

    public MenuEntry(@StringRes int titleResId, @StringRes int subtitleResId, @DrawableRes int iconResId) {
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getSubtitleResId() {
        return subtitleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
