package com.hihonor.tips.common.utils;

import android.content.Context;

import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.Optional;

/**
 * Builds the layout column system for a given window size.
 */
public final class ColumnSystemUtils {
    private ColumnSystemUtils() {
    }

    /**
     * @param width window width in px
     * @param height window height in px
     * @return the column system for that size, empty without a context
     */
    public static Optional<HwColumnSystem> getHwColumnSystem(Context context, int width, int height) {
        // A null context gives an empty result instead of a crash.
        if (context == null) {
            return Optional.empty();
        }
        // A new instance is built on every call, so an instance a caller holds keeps the size it
        // was built for.
        HwColumnSystem columnSystem = new HwColumnSystem(context);
        columnSystem.updateConfigation(context, width, height, context.getResources().getDisplayMetrics().density);
        return Optional.of(columnSystem);
    }
}
