/*
 * Declares an empty final class with no fields or methods.
 */
package com.hihonor.uikit.hnbubble.widget;

public final class BubblePlaceholder {
}
