/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.hihonor.uikit.hwrecyclerview.card.drawable;

public final class CardDrawableMarker {
}
