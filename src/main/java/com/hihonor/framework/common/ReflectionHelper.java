/*
 * Calls a (String, String) method found by class and method name at run time, passing a key and a
 * default; any empty name or failed lookup or call returns the default.
 */
package com.hihonor.framework.common;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectionHelper {

    private static final String logTag = "t";

    public static String getPropertyReflectively(String methodName, String key, String className,
                                                 String defaultValue) {

        if (!TextUtils.isEmpty(methodName) && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);

                Method getMethod = clazz
                        .getMethod(methodName, String.class, String.class);

                // The class object is passed as receiver, which is ignored when the method is
                // static; the result is cast to String.
                return (String) getMethod.invoke(clazz, key, defaultValue);
            } catch (Exception ex) {
                Logger.logErrorWithCause(logTag, "getProperty catch exception: ", ex);
                return defaultValue;
            }
        }
        Logger.logIssue(logTag, "reflect class for method has exception.");
        return defaultValue;
    }

}
