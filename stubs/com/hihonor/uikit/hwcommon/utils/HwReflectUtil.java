/*
 * Stand-in for the maker's UI-library reflection helper (com.hihonor.uikit.hwcommon): plain Java
 * reflection. Every call returns null (or false) when the class, member or call is not there, which
 * is how the widgets probe for ROM-only APIs.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class HwReflectUtil {
    private static final String TAG = "HwReflectUtil";

    private HwReflectUtil() {
    }

    private static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "no class " + className);
            return null;
        }
    }

    public static Method getMethod(String name, Class<?>[] paramTypes, String className) {
        return getMethod(name, paramTypes, findClass(className));
    }

    public static Method getMethod(String name, Class<?>[] paramTypes, Class<?> clazz) {
        if (clazz == null || name == null) {
            return null;
        }
        try {
            Method method = clazz.getDeclaredMethod(name, paramTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | SecurityException e) {
            Log.w(TAG, "no method " + name + " in " + clazz.getName());
            return null;
        }
    }

    public static Object invokeMethod(Object object, Method method, Object[] args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(object, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            Log.w(TAG, "call of " + method.getName() + " failed: " + e);
            return null;
        }
    }

    public static Object callMethod(Object object, String name, Class<?>[] paramTypes, Object[] args,
        String className) {
        return invokeMethod(object, getMethod(name, paramTypes, className), args);
    }

    public static Object callMethod(Object object, String name, Class<?>[] paramTypes, Object[] args,
        Class<?> clazz) {
        return invokeMethod(object, getMethod(name, paramTypes, clazz), args);
    }

    public static boolean confirmMethodExsit(String name, Class<?>[] paramTypes, String className) {
        return getMethod(name, paramTypes, className) != null;
    }

    public static Object getObject(Object object, String fieldName, String className) {
        return getObject(object, fieldName, findClass(className));
    }

    public static Object getObject(Object object, String fieldName, Class<?> clazz) {
        if (clazz == null || fieldName == null) {
            return null;
        }
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "no field " + fieldName + " in " + clazz.getName());
            return null;
        }
    }

    public static Object getConstructedInstance(String className, Class<?>[] paramTypes, Object[] args) {
        Class<?> clazz = findClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException | IllegalArgumentException | SecurityException e) {
            Log.w(TAG, "cannot construct " + className + ": " + e);
            return null;
        }
    }
}
