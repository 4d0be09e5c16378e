/*
 * Stand-in for the maker's UI-library HwSubTabFragmentPagerAdapter (com.hihonor.uikit.hwsubtab): ties
 * an HwSubTabWidget to an HwViewPager. Each added tab brings a fragment page (kept in the fragment
 * manager, androidx FragmentPagerAdapter paging); selecting a tab shows its page.
 */
package com.hihonor.uikit.hwsubtab.widget;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabFragmentPagerAdapter extends HwPagerAdapter implements HwSubTabListener {
    private final HwViewPager viewPager;

    private final HwSubTabWidget subTabWidget;

    private final List<Fragment> fragments = new ArrayList<>();

    private final FragmentPagerAdapter pages;

    public HwSubTabFragmentPagerAdapter(@NonNull FragmentManager fm, HwViewPager viewPager,
        HwSubTabWidget subTabWidget) {
        this.viewPager = viewPager;
        this.subTabWidget = subTabWidget;
        pages = new FragmentPagerAdapter(fm) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(this);
    }

    /** Adds a tab with its page; the arguments go to the fragment. */
    public void addSubTab(HwSubTab subTab, Fragment fragment, Bundle args, boolean setSelected) {
        if (args != null) {
            fragment.setArguments(args);
        }
        fragments.add(fragment);
        if (subTab.getSubTabListener() == null) {
            subTab.setSubTabListener(this);
        }
        notifyDataSetChanged();
        subTabWidget.addSubTab(subTab, setSelected);
        if (setSelected) {
            viewPager.setCurrentItem(subTab.getPosition(), false);
        }
    }

    public Fragment getItem(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onSubTabSelected(HwSubTab subTab, FragmentTransaction transaction) {
        if (subTab.getPosition() != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(subTab.getPosition(), true);
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTab subTab, FragmentTransaction transaction) {
    }

    @Override
    public void onSubTabReselected(HwSubTab subTab, FragmentTransaction transaction) {
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        pages.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return pages.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        pages.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return pages.isViewFromObject(view, object);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return pages.saveState();
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        pages.restoreState(state, loader);
    }
}
