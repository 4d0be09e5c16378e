/*
 * Stand-in for the maker's UI-library HwAlphaIndexResourceManager (com.hihonor.uikit.hwalphaindexerlistview):
 * the letters of the side index bar for the current locale (ICU's AlphabeticIndex labels). When the
 * bar has room for fewer entries, neighbouring letters are grouped into one entry (joined by spaces,
 * shown as a bullet).
 */
package com.hihonor.uikit.hwalphaindexerlistview.widget;

import android.icu.text.AlphabeticIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HwAlphaIndexResourceManager {
    /** Entries of the landscape bar (without the '#' entry added by the bar). */
    private static final int LANDSCAPE_COUNT = 17;

    private static final HwAlphaIndexResourceManager INSTANCE = new HwAlphaIndexResourceManager();

    private HwAlphaIndexResourceManager() {
    }

    public static HwAlphaIndexResourceManager getInstance() {
        return INSTANCE;
    }

    public List<String> getPortraitDisplayAlphaIndex() {
        AlphabeticIndex<Object> index = new AlphabeticIndex<>(Locale.getDefault());
        List<String> letters = new ArrayList<>();
        for (String label : index.getBucketLabels()) {
            if (label.length() == 1 && Character.isLetter(label.charAt(0))) {
                letters.add(label);
            }
        }
        return letters;
    }

    public List<String> getLandscapeDisplayAlphaIndex() {
        return populateBulletAlphaIndex(LANDSCAPE_COUNT, getPortraitDisplayAlphaIndex());
    }

    /** Splits the letters into count entries of neighbouring letters, in order. */
    public List<String> populateBulletAlphaIndex(int count, List<String> letters) {
        List<String> entries = new ArrayList<>();
        if (count <= 0 || letters.isEmpty()) {
            return entries;
        }
        int size = letters.size();
        int entryCount = Math.min(count, size);
        for (int i = 0; i < entryCount; i++) {
            int from = i * size / entryCount;
            int to = (i + 1) * size / entryCount;
            entries.add(String.join(" ", letters.subList(from, to)));
        }
        return entries;
    }
}
