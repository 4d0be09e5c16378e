/*
 * Stand-in for the maker's UI-library HwSubTabWidget (com.hihonor.uikit.hwsubtab): a horizontal strip
 * of text tabs with an indicator line under the selected one. A tapped tab is selected; selection
 * is reported to the tab's listener and to the widget's change listener; a pager can move the
 * indicator between tabs as it scrolls (setSubTabScrollingOffsets).
 */
package com.hihonor.uikit.hwsubtab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwunifiedinteract.widget.HwKeyEventDetector;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends HorizontalScrollView {
    private static final int TAB_PADDING_DP = 12;

    private static final int INDICATOR_HEIGHT_DP = 2;

    private final LinearLayout strip;

    private final List<HwSubTab> subTabs = new ArrayList<>();

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private HwSubTab selectedTab;

    private OnSubTabChangeListener changeListener;

    private HwKeyEventDetector keyEventDetector;

    private int scrollingPosition = -1;

    private float scrollingOffset;

    public HwSubTabWidget(@NonNull Context context) {
        this(context, null);
    }

    public HwSubTabWidget(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        indicatorPaint.setColor(accent.data);
        setWillNotDraw(false);
    }

    public String getHonorWidgetName() {
        return HwSubTabWidget.class.getName();
    }

    protected HwKeyEventDetector createKeyEventDetector() {
        return new HwKeyEventDetector(getContext());
    }

    public HwSubTab newSubTab(CharSequence text) {
        return new HwSubTab(this, text, null, null);
    }

    public HwSubTab newSubTab(CharSequence text, HwSubTabListener listener, Object tag) {
        return new HwSubTab(this, text, listener, tag);
    }

    public void addSubTab(HwSubTab subTab, boolean setSelected) {
        subTab.setPosition(subTabs.size());
        subTabs.add(subTab);
        TextView tabView = new TextView(getContext());
        int padding = dp(TAB_PADDING_DP);
        tabView.setPadding(padding, 0, padding, 0);
        tabView.setGravity(Gravity.CENTER);
        tabView.setText(subTab.getText());
        tabView.setOnClickListener(view -> selectSubTab(subTab));
        strip.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT));
        if (setSelected || selectedTab == null) {
            selectSubTab(subTab);
        }
    }

    public void removeAllSubTabs() {
        subTabs.clear();
        strip.removeAllViews();
        selectedTab = null;
        scrollingPosition = -1;
        invalidate();
    }

    public int getSubTabCount() {
        return subTabs.size();
    }

    public HwSubTab getSubTabAt(int position) {
        return position >= 0 && position < subTabs.size() ? subTabs.get(position) : null;
    }

    public HwSubTab getSelectedSubTab() {
        return selectedTab;
    }

    public void setSubTabSelected(int position) {
        HwSubTab subTab = getSubTabAt(position);
        if (subTab != null) {
            selectSubTab(subTab);
        }
    }

    void selectSubTab(HwSubTab subTab) {
        HwSubTab previous = selectedTab;
        scrollingPosition = -1;
        if (previous == subTab) {
            if (subTab.getSubTabListener() != null) {
                subTab.getSubTabListener().onSubTabReselected(subTab, null);
            }
            if (changeListener != null) {
                changeListener.onSubTabReselected(subTab);
            }
            return;
        }
        selectedTab = subTab;
        for (int i = 0; i < strip.getChildCount(); i++) {
            strip.getChildAt(i).setSelected(i == subTab.getPosition());
        }
        if (previous != null) {
            if (previous.getSubTabListener() != null) {
                previous.getSubTabListener().onSubTabUnselected(previous, null);
            }
            if (changeListener != null) {
                changeListener.onSubTabUnselected(previous);
            }
        }
        if (subTab.getSubTabListener() != null) {
            subTab.getSubTabListener().onSubTabSelected(subTab, null);
        }
        if (changeListener != null) {
            changeListener.onSubTabSelected(subTab);
        }
        View tabView = strip.getChildAt(subTab.getPosition());
        if (tabView != null) {
            smoothScrollTo(Math.max(0, tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2), 0);
        }
        invalidate();
    }

    /** Moves the indicator between the tab at position and the next one, by offset (0 to 1). */
    public void setSubTabScrollingOffsets(int position, float offset) {
        scrollingPosition = position;
        scrollingOffset = offset;
        invalidate();
    }

    public void setOnSubTabChangeListener(OnSubTabChangeListener listener) {
        changeListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventDetector == null) {
            keyEventDetector = createKeyEventDetector();
            keyEventDetector.setOnNextListener(forward -> {
                int next = (selectedTab == null ? -1 : selectedTab.getPosition()) + (forward ? 1 : -1);
                HwSubTab subTab = getSubTabAt(next);
                if (subTab == null) {
                    return false;
                }
                selectSubTab(subTab);
                return true;
            });
        }
        return keyEventDetector.onKeyEvent(event.getKeyCode(), event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View from = strip.getChildAt(scrollingPosition >= 0 ? scrollingPosition
            : selectedTab == null ? -1 : selectedTab.getPosition());
        if (from == null) {
            return;
        }
        float left = from.getLeft();
        float right = from.getRight();
        View to = scrollingPosition >= 0 ? strip.getChildAt(scrollingPosition + 1) : null;
        if (to != null) {
            left += (to.getLeft() - left) * scrollingOffset;
            right += (to.getRight() - right) * scrollingOffset;
        }
        canvas.drawRect(left, getHeight() - dp(INDICATOR_HEIGHT_DP), right, getHeight(), indicatorPaint);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Told of tab selection changes in the widget.
     */
    public interface OnSubTabChangeListener {
        void onSubTabSelected(HwSubTab subTab);

        void onSubTabUnselected(HwSubTab subTab);

        void onSubTabReselected(HwSubTab subTab);
    }
}
