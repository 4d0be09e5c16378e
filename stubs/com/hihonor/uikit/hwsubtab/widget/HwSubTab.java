/*
 * Stand-in for the maker's UI-library HwSubTab (com.hihonor.uikit.hwsubtab): one tab of an
 * HwSubTabWidget: its text, listener, tag and place in the strip (-1 until added).
 */
package com.hihonor.uikit.hwsubtab.widget;

public class HwSubTab {
    private final HwSubTabWidget widget;

    private final CharSequence text;

    private HwSubTabListener listener;

    private Object tag;

    private int position = -1;

    HwSubTab(HwSubTabWidget widget, CharSequence text, HwSubTabListener listener, Object tag) {
        this.widget = widget;
        this.text = text;
        this.listener = listener;
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public CharSequence getText() {
        return text;
    }

    public Object getTag() {
        return tag;
    }

    public HwSubTabListener getSubTabListener() {
        return listener;
    }

    public void setSubTabListener(HwSubTabListener listener) {
        this.listener = listener;
    }

    /** Selects this tab in its widget. */
    public void select() {
        widget.selectSubTab(this);
    }
}
