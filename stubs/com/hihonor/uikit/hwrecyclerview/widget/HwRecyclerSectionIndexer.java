/*
 * Stand-in for the maker's UI-library HwRecyclerSectionIndexer (com.hihonor.uikit.hwrecyclerview):
 * sections of a sorted list given as labels and item counts, e.g. {A, B} with {3, 2} puts
 * positions 0-2 in A and 3-4 in B.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import android.widget.SectionIndexer;

public class HwRecyclerSectionIndexer implements SectionIndexer {
    private final String[] sections;

    private final int[] positions;

    private final int count;

    public HwRecyclerSectionIndexer(String[] sections, int[] counts) {
        this.sections = sections;
        this.positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            positions[i] = position;
            position += counts[i];
        }
        this.count = position;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        return positions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= count) {
            return -1;
        }
        int section = 0;
        while (section + 1 < positions.length && positions[section + 1] <= position) {
            section++;
        }
        return section;
    }

    /** Label of the section the position is in, or null outside the list. */
    public String getSectionTitle(int position) {
        int section = getSectionForPosition(position);
        return section < 0 ? null : sections[section];
    }

    public boolean isFirstItemInSection(int position) {
        int section = getSectionForPosition(position);
        return section >= 0 && positions[section] == position;
    }
}
