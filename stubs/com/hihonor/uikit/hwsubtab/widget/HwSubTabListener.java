/*
 * Stand-in for the maker's UI-library HwSubTabListener (com.hihonor.uikit.hwsubtab): told when a
 * tab of an HwSubTabWidget is selected, left, or selected again (the transaction may be null).
 */
package com.hihonor.uikit.hwsubtab.widget;

import androidx.fragment.app.FragmentTransaction;

public interface HwSubTabListener {
    void onSubTabSelected(HwSubTab subTab, FragmentTransaction transaction);

    void onSubTabUnselected(HwSubTab subTab, FragmentTransaction transaction);

    void onSubTabReselected(HwSubTab subTab, FragmentTransaction transaction);
}
