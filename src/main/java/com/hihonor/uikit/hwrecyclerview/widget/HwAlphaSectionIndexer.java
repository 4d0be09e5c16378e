package com.hihonor.uikit.hwrecyclerview.widget;

import android.widget.SectionIndexer;

/**
 * 定义一个接口，该接口继承SectionIndexer，返回自定义的字母索引器。
 *
 */
public interface HwAlphaSectionIndexer extends SectionIndexer {
    /**
     * 返回一个自定义的字母索引器
     *
     * @return 返回一个自定义的字母索引器
     */
    HwRecyclerSectionIndexer getIndexer();
}
