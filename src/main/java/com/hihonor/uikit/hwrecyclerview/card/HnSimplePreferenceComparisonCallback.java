/*
 * Decides, during preference list diffing, whether an item's contents changed. For a preference
 * whose parent is an HnCardPreferenceCategory, it reports a change when the preference entered or
 * left that category's first or last visible slot, by comparing the category's current and old
 * markers. Every other case defers to the library comparison, so such items are rebound.
 */
package com.hihonor.uikit.hwrecyclerview.card;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;

/**
 * SimplePreferenceComparisonCallback of HnCardPreferenceCategory.
 *
 */
public class HnSimplePreferenceComparisonCallback extends PreferenceManager.SimplePreferenceComparisonCallback {
    @Override
    public boolean arePreferenceItemsTheSame(Preference oldItem, Preference newItem) {
        return super.arePreferenceItemsTheSame(oldItem, newItem);
    }

    @Override
    public boolean arePreferenceContentsTheSame(Preference oldItem, Preference newItem) {
        // Only the old item's parent is read; the new item's parent is not checked.
        final PreferenceGroup parent = oldItem.getParent();
        if (parent instanceof HnCardPreferenceCategory) {
            final HnCardPreferenceCategory category = (HnCardPreferenceCategory) parent;
            // If either last-visible marker is null, this check is skipped and the first-visible
            // check still runs.
            if (category.mLastVisiblePreference != null && category.mOldLastVisiblePreference != null) {
                // Contents differ when the preference gained or lost the last visible position.
                if (category.mLastVisiblePreference == oldItem && category.mOldLastVisiblePreference != oldItem) {
                    return false;
                } else if (category.mLastVisiblePreference != oldItem && category.mOldLastVisiblePreference == oldItem) {
                    // For example, with old last A and new last B appended after it, A reaches
                    // here and is rebound.
                    return false;
                }
            }

            if (category.mFirstVisiblePreference != null && category.mOldFirstVisiblePreference != null) {
                // Contents differ when the preference gained or lost the first visible position.
                if (category.mFirstVisiblePreference == oldItem && category.mOldFirstVisiblePreference != oldItem) {
                    return false;
                } else if (category.mFirstVisiblePreference != oldItem && category.mOldFirstVisiblePreference == oldItem) {
                    return false;
                }
            }
        }
        // Unchanged edge positions fall back to the library's content comparison.
        return super.arePreferenceContentsTheSame(oldItem, newItem);
    }
}
