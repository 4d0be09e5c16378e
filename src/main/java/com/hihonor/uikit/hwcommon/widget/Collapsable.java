package com.hihonor.uikit.hwcommon.widget;

/**
 * Something that can be collapsed.
 */
public interface Collapsable {
    /**
     * Collapses this element.
     */
    void collapse();

    /**
     * Returns whether this element is currently expanded.
     * @return true if expanded.
     */
    boolean isExpanded();
}
