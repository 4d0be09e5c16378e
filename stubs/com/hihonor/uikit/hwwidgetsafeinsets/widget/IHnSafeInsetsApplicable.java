/*
 * Stand-in for the maker's UI-library IHnSafeInsetsApplicable (com.hihonor.uikit.hwwidgetsafeinsets):
 * something that shifts its content by the start and end safe insets of the display.
 */
package com.hihonor.uikit.hwwidgetsafeinsets.widget;

public interface IHnSafeInsetsApplicable {
    void applySafeInsetOffset(int insetStartOffset, int insetEndOffset);
}
