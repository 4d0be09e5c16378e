package com.hihonor.tips.common.ui;

/**
 * Whether the system navigation bar is shown, and its height in px.
 */
public record NavigationBarState(boolean isShow, int height) {
}
