/*
 * Stand-in for the maker's UI-library HwTextPinyinUtil (com.hihonor.uikit.hwalphaindexerlistview):
 * writes Chinese text in pinyin without tone marks (ICU's Han-Latin transliteration); other text
 * passes through.
 */
package com.hihonor.uikit.hwalphaindexerlistview.utils;

import android.icu.text.Transliterator;

public final class HwTextPinyinUtil {
    private static final HwTextPinyinUtil INSTANCE = new HwTextPinyinUtil();

    private Transliterator transliterator;

    private HwTextPinyinUtil() {
    }

    public static HwTextPinyinUtil getInstance() {
        return INSTANCE;
    }

    public synchronized String convert(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
        }
        return transliterator.transliterate(text);
    }
}
