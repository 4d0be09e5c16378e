/*
 * Stand-in for the maker's UI-library HwSectionLocaleUtils (com.hihonor.uikit.hwalphaindexerlistview):
 * the index label (section) a sort key falls in for the current locale, from ICU's AlphabeticIndex
 * (e.g. "A" for "apple"; Chinese keys by their pinyin; "…" for keys outside the alphabet).
 */
package com.hihonor.uikit.hwalphaindexerlistview.utils;

import android.icu.text.AlphabeticIndex;

import java.util.Locale;

public final class HwSectionLocaleUtils {
    private static volatile HwSectionLocaleUtils instance;

    private final AlphabeticIndex.ImmutableIndex<Object> index;

    private final Locale locale;

    private HwSectionLocaleUtils(Locale locale) {
        AlphabeticIndex<Object> builder = new AlphabeticIndex<>(locale);
        if (!Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
            builder.addLabels(Locale.ENGLISH);
        }
        index = builder.buildImmutableIndex();
        this.locale = locale;
    }

    public static HwSectionLocaleUtils getInstance() {
        Locale locale = Locale.getDefault();
        HwSectionLocaleUtils current = instance;
        if (current == null || !current.locale.equals(locale)) {
            current = new HwSectionLocaleUtils(locale);
            instance = current;
        }
        return current;
    }

    public String getLabel(String sortKey) {
        if (sortKey == null || sortKey.isEmpty()) {
            return "";
        }
        return index.getBucket(index.getBucketIndex(sortKey)).getLabel();
    }
}
