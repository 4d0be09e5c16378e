/*
 * Declares a final class with no members, so it holds no state and offers no behavior.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

public final class BlurPatternUtils {
}
