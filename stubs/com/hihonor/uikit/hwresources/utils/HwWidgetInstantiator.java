/*
 * Stand-in for the maker's UI-library HwWidgetInstantiator (com.hihonor.uikit.hwresources): picks
 * the device-type variant of a widget class (the "phone" wrappers under com.hihonor.uikit.phone)
 * and builds it with its (Context) constructor, falling back to the default class.
 */
package com.hihonor.uikit.hwresources.utils;

import android.content.Context;
import android.util.Log;

public final class HwWidgetInstantiator {
    /** The device type of a phone; this build runs as a phone. */
    public static final int TYPE_PHONE = 1;

    private static final String TAG = "HwWidgetInstantiator";

    private static final String UIKIT_PREFIX = "com.hihonor.uikit.";

    private HwWidgetInstantiator() {
    }

    /**
     * Returns the device type to use for the widget; the phone type is the only one here, so the
     * caller's default applies.
     */
    public static int getCurrentType(Context context, int widgetTypeCode, int defaultType) {
        return defaultType;
    }

    public static String getDeviceClassName(Context context, Class<?> defaultClass, int type) {
        String name = defaultClass.getName();
        if (type == TYPE_PHONE && name.startsWith(UIKIT_PREFIX)) {
            return UIKIT_PREFIX + "phone." + name.substring(UIKIT_PREFIX.length());
        }
        return name;
    }

    public static Object instantiate(Context context, String className, Class<?> defaultClass) {
        Class<?> clazz = defaultClass;
        try {
            Class<?> found = Class.forName(className);
            if (defaultClass.isAssignableFrom(found)) {
                clazz = found;
            }
        } catch (ClassNotFoundException | LinkageError e) {
            Log.i(TAG, "no " + className + ", using " + defaultClass.getName());
        }
        try {
            return clazz.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "cannot instantiate " + clazz.getName() + ": " + e);
            return null;
        }
    }
}
