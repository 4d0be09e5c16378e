package com.hihonor.tips.common.ui;

/**
 * Where the activity window sits: the whole screen, an unfolded fold screen, a floating window,
 * the first (START) or second (END) half of a split screen, or a magic window.
 */
public enum WindowLocation {
    /**
     * FOLD_SCREEN_EXPAND is a full-screen window on an unfolded screen, yet isFull is false for
     * it.
     */
    FULL, FOLD_SCREEN_EXPAND, FLOAT, START, END, MAGIC_WINDOW;

    public boolean isFull() {
        return this == FULL;
    }

    public boolean isFoldScreenExpand() {
        return this == FOLD_SCREEN_EXPAND;
    }

    public boolean isFloat() {
        return this == FLOAT;
    }

    public boolean isStart() {
        return this == START;
    }

    public boolean isEnd() {
        return this == END;
    }

    /**
     * Only the split-screen halves count. FLOAT and MAGIC_WINDOW are not multi-window here.
     */
    public boolean isInMultiWindow() {
        return this == START || this == END;
    }

    public boolean isMagicWindow() {
        return this == MAGIC_WINDOW;
    }
}
