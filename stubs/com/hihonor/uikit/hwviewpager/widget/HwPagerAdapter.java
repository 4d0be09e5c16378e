/*
 * Stand-in for the maker's UI-library HwPagerAdapter (com.hihonor.uikit.hwviewpager): the adapter
 * of HwViewPager, androidx's PagerAdapter.
 */
package com.hihonor.uikit.hwviewpager.widget;

import androidx.viewpager.widget.PagerAdapter;

public abstract class HwPagerAdapter extends PagerAdapter {
}
