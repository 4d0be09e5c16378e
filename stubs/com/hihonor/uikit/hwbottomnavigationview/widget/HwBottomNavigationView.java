/*
 * Stand-in for the maker's UI-library HwBottomNavigationView (com.hihonor.uikit.hwbottomnavigationview):
 * a horizontal bar of equal-width tab items (icon above title). Tapping an item, or
 * setItemChecked, selects it; the listener is told which tab was left and which was selected, or
 * that the selected tab was tapped again.
 */
package com.hihonor.uikit.hwbottomnavigationview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class HwBottomNavigationView extends LinearLayout {
    private static final int ITEM_PADDING_DP = 6;

    private BottomNavListener listener;

    private int selectedIndex = -1;

    public HwBottomNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab item at the end; returns its index. */
    public int addMenu(CharSequence title, Drawable icon) {
        int index = getChildCount();
        TextView item = new TextView(getContext());
        item.setText(title);
        item.setGravity(Gravity.CENTER);
        int padding = Math.round(ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
        item.setTextColor(itemColors());
        item.setCompoundDrawableTintList(itemColors());
        item.setOnClickListener(view -> setItemChecked(index));
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return index;
    }

    private ColorStateList itemColors() {
        TypedArray colors = getContext().obtainStyledAttributes(
            new int[] {android.R.attr.colorAccent, android.R.attr.textColorSecondary});
        int selected = colors.getColor(0, 0xFF0A59F7);
        int normal = colors.getColor(1, 0x99000000);
        colors.recycle();
        return new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {selected, normal});
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the tab at index and reports the change to the listener. */
    public void setItemChecked(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int previous = selectedIndex;
        if (previous == index) {
            if (listener != null) {
                listener.onBottomNavItemReselected(index);
            }
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            if (previous >= 0) {
                listener.onBottomNavItemUnselected(previous);
            }
            listener.onBottomNavItemSelected(index);
        }
    }

    /**
     * Told of tab selection changes.
     */
    public interface BottomNavListener {
        void onBottomNavItemSelected(int index);

        void onBottomNavItemUnselected(int index);

        void onBottomNavItemReselected(int index);
    }
}
