// Stand-in for the device maker's ROM API com.hihonor.android.os.SystemPropertiesEx: reads a system
// property through android.os.SystemProperties (by reflection); when that gives nothing, the JVM
// system property of the same name is used.
package com.hihonor.android.os;

import java.lang.reflect.Method;

public class SystemPropertiesEx {
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        String value = "";
        try {
            Method method = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            value = (String) method.invoke(null, key, "");
        } catch (ReflectiveOperationException | RuntimeException e) {
            value = "";
        }
        if (value == null || value.isEmpty()) {
            value = System.getProperty(key, def);
        }
        return value;
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key, "").trim();
        if ("1".equals(value) || "y".equals(value) || "yes".equals(value) || "on".equals(value) || "true".equals(value)) {
            return true;
        }
        if ("0".equals(value) || "n".equals(value) || "no".equals(value) || "off".equals(value) || "false".equals(value)) {
            return false;
        }
        return def;
    }
}
