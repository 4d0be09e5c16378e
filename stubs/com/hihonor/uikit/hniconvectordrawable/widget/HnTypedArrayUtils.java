/*
 * Stand-in for the maker's UI-library HnTypedArrayUtils (com.hihonor.uikit.hniconvectordrawable):
 * reads a drawable tag's attribute only when the XML really has it (androidx TypedArrayUtils).
 */
package com.hihonor.uikit.hniconvectordrawable.widget;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.res.TypedArrayUtils;

import org.xmlpull.v1.XmlPullParser;

public final class HnTypedArrayUtils {
    private HnTypedArrayUtils() {
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        return TypedArrayUtils.obtainAttributes(res, theme, set, attrs);
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return TypedArrayUtils.hasAttribute(parser, attrName);
    }

    public static float getNamedFloat(TypedArray a, XmlPullParser parser, String attrName, int resId,
        float defaultValue) {
        return TypedArrayUtils.getNamedFloat(a, parser, attrName, resId, defaultValue);
    }

    public static int getNamedInt(TypedArray a, XmlPullParser parser, String attrName, int resId, int defaultValue) {
        return TypedArrayUtils.getNamedInt(a, parser, attrName, resId, defaultValue);
    }

    public static boolean getNamedBoolean(TypedArray a, XmlPullParser parser, String attrName, int resId,
        boolean defaultValue) {
        return TypedArrayUtils.getNamedBoolean(a, parser, attrName, resId, defaultValue);
    }

    /** A color literal or a color / color list / gradient resource; the default color otherwise. */
    public static HnComplexColorCompat getNamedComplexColor(TypedArray a, XmlPullParser parser, int defaultValue,
        int resId, String attrName) {
        if (hasAttribute(parser, attrName)) {
            TypedValue value = new TypedValue();
            a.getValue(resId, value);
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return HnComplexColorCompat.from(value.data);
            }
            if (value.resourceId != 0) {
                return HnComplexColorCompat.inflate(a.getResources(), value.resourceId, null);
            }
        }
        return HnComplexColorCompat.from(defaultValue);
    }
}
