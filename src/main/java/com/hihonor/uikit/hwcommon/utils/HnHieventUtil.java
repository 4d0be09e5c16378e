/*
 * Reports which components and widgets an app uses by building an event object and handing it to a
 * static report method, both found by reflection from class names. Before S, those class names may
 * be replaced by String values read from a constants class. Reporting requires a system-property
 * user type other than the two standard ones. isNeedReportEnable also requires a system app flag,
 * checked once. reportHievent sends each component class name at most once, and
 * reportWindowTypeWidgets sends widget reports on a lazily created single-thread executor. All
 * state is static and shared by both paths.
 */
package com.hihonor.uikit.hwcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HnHieventUtil {
    private static final String TAG = "HnHieventUtil";

    private static final String KEY_HIEVENT_CLASS = "CLASS_NAME_HIEVENT";

    private static final String KEY_HIVIEW_CLASS = "CLASS_NAME_HIVIEW";

    private static final String METHOD_GET_INT = "getInt";

    private static final String METHOD_PUT_STRING = "putString";

    private static final String METHOD_PUT_INT = "putInt";

    private static final String METHOD_REPORT = "report";

    private static final String EMPTY_STRING = "";

    private static final String KEY_ACTIVITY_NAME = "activityName";

    private static final String KEY_PACKAGE_NAME = "packageName";

    private static final String KEY_WIDGET_TYPE = "widgettype";

    private static final String KEY_WIDGET_LIST = "widgetlist";

    private static final String KEY_COMPONENT_NAME = "componentName";

    private static final String KEY_COMPONENT_TYPE = "componentType";

    private static final int EVENT_ID = 990029999;

    private static final int REPORT_TYPE_DEFAULT = 0;

    private static final int WIDGET_TYPE_DEFAULT = 0;

    private static final int USER_TYPE_NORMAL = 1;

    private static final int USER_TYPE_DEVELOP = 6;

    /**
     * The system-app result is computed on the first isNeedReportEnable call and reused for the
     * rest of the process.
     */
    private static boolean isSystemAppChecked = false;

    private static boolean isSystemAppCached = false;

    private static Class<?> hiEventClass;

    private static Class<?> hiViewClass;

    /**
     * Holds the most recent event built by either report path.
     */
    private static Object hiEventInstance;

    private static Constructor<?> hiEventConstructor;

    private static Method putStringMethod;

    private static Method putIntMethod;

    private static Method reportMethod;

    private static boolean reportEnabled = true;

    private static ExecutorService reportExecutor;

    /**
     * Set to true by checkUserType and never set back to false, so one non-standard reading keeps
     * reporting allowed.
     */
    private static boolean isNonStandardUser = false;

    private static String systemPropertiesClassName = "com.hihonor.android.os.SystemPropertiesEx";

    private static String hiEventClassName = "com.hihonor.android.app.HiEvent";

    private static String hiViewClassName = "com.hihonor.android.app.HiView";

    private static String cachedPackageName;

    /**
     * Class names already attempted by reportHievent, including attempts that failed.
     */
    private static Set<String> reportedComponents = new HashSet<>();

    private static void checkUserType() {
        int userType;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Object updated = HwReflectUtil.getObject(null, "CLASS_NAME_SYSTEMPROPERTIESEX",
                    "com.hihonor.uikit.hncompatibletools.utils.NameConstants");
            if (updated instanceof String) {
                systemPropertiesClassName = (String) updated;
            }
        }

        try {
            Class<?> clazz = Class.forName(systemPropertiesClassName);
            Method method = clazz.getMethod(METHOD_GET_INT,
                    String.class,
                    int.class);
            // The property is read through the reflected static getInt with 0 as its default, so a
            // missing property counts as non-standard.
            userType = (int) method.invoke(null, "ro.logsystem.usertype", 0);
            if (userType != USER_TYPE_NORMAL && userType != USER_TYPE_DEVELOP) {
                isNonStandardUser = true;
            }
        } catch (ClassNotFoundException exception) {
            Log.e(TAG, "Can't get class.");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Can't get method.");
        } catch (IllegalAccessException | InvocationTargetException exception) {
            Log.e(TAG, "Can't get access for SystemPropertiesEx.");
        }
    }

    /**
     * Resolves the event class, its int constructor, putString, putInt and the static report
     * method. Once all six are resolved later calls skip the lookups. A partial failure leaves
     * some members null, areHiEventMembersReady stays false, and the lookup is tried again on the
     * next call.
     */
    private static void initHiEventClasses() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Object classNameObj = HwReflectUtil.getObject(null,
                    KEY_HIEVENT_CLASS,
                    "com.hihonor.uikit.hncompatibletools.utils.NameConstants");
            if (classNameObj instanceof String) {
                hiEventClassName = (String) classNameObj;
            }

            classNameObj = HwReflectUtil.getObject(null,
                    KEY_HIVIEW_CLASS,
                    "com.hihonor.uikit.hncompatibletools.utils.NameConstants");
            if (classNameObj instanceof String) {
                hiViewClassName = (String) classNameObj;
            }
        }

        if (areHiEventMembersReady()) {
            Log.e(TAG, "initHiEvent is not need init params");
            return;
        }

        try {
            hiEventClass = Class.forName(hiEventClassName);
            Class<?>[] params = new Class[1];
            params[0] = int.class;
            hiEventConstructor = hiEventClass.getConstructor(params);
            putStringMethod = hiEventClass.getMethod(METHOD_PUT_STRING, String.class, String.class);
            putIntMethod = hiEventClass.getMethod(METHOD_PUT_INT, String.class, int.class);
            hiViewClass = Class.forName(hiViewClassName);
            reportMethod = hiViewClass.getMethod(METHOD_REPORT, hiEventClass);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "initHiEvent can't get class for hiview : " + hiViewClassName);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "initHiEvent can't get method for hiview : " + hiViewClassName);
        } finally {
            Log.i(TAG, "initHiEvent first report finish.");
        }
    }

    /**
     * Re-reads the user type on every call while reportEnabled is true.
     */
    private static boolean isReportingAllowed() {
        if (isReportEnabledFlag()) {
            checkUserType();
        }
        return isNonStandardUser;
    }

    private static boolean isReportEnabledFlag() {
        return reportEnabled;
    }

    private static boolean areHiEventMembersReady() {
        boolean classesInited = hiEventClass != null && hiViewClass != null && hiEventConstructor != null;

        boolean methodsAreHere = putStringMethod != null && putIntMethod != null && reportMethod != null;
        return classesInited && methodsAreHere;
    }

    /**
     * 判断是否需要上报组件
     *
     * @param context 应用上下文
     * @return 需要上报:true
     */
    public static boolean isNeedReportEnable(Context context) {
        // The first call's context decides the result for the process, and a null context caches
        // false.
        if (!isSystemAppChecked) {
            isSystemAppCached = isSystemApp(context);
            isSystemAppChecked = true;
        }
        return isReportingAllowed() && isSystemAppCached;
    }

    /**
     * 上报使用组件
     *
     * @param context 应用上下文
     * @param classFullName 组件类名
     */
    public static void reportHievent(Context context, String classFullName) {
        // Checks the user type, then skips names already attempted.
        if (!isReportingAllowed()) {
            return;
        }
        if (reportedComponents.contains(classFullName)) {
            return;
        }
        initHiEventClasses();
        try {
            if (!areHiEventMembersReady()) {
                return;
            }
            // Each report builds a new event with EVENT_ID, fills package, component name and
            // type, then passes it to the report method invoked with a null receiver as a static
            // call.
            Object eventObj = hiEventConstructor.newInstance(EVENT_ID);
            hiEventInstance = eventObj;
            putStringMethod.invoke(eventObj, KEY_PACKAGE_NAME, getCachedPackageName(context));
            putStringMethod.invoke(hiEventInstance, KEY_COMPONENT_NAME, classFullName);
            putIntMethod.invoke(hiEventInstance, KEY_COMPONENT_TYPE, REPORT_TYPE_DEFAULT);
            reportMethod.invoke(null, hiEventInstance);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            Log.e(TAG, "Can't get access for hiview : " + hiViewClassName);
        } finally {
            Log.i(TAG, "First report finish.");
            // This runs in finally, so it also covers the early return and exceptions, and each
            // name is therefore attempted only once.
            reportedComponents.add(classFullName);
        }
    }

    /**
     * 上报自定义widgets
     *
     * @param context 应用上下文
     * @param widgetName widget名称
     */
    public static void reportWindowTypeWidgets(Context context, String widgetName) {
        // Unlike reportHievent, this path applies no user-type check and no de-duplication.
        if (context == null || widgetName == null) {
            Log.e(TAG, "reportWindowTypeWidgets: context or widgetName is null");
            return;
        }
        if (reportExecutor == null) {
            reportExecutor = Executors.newSingleThreadExecutor();
        }

        // Both names are resolved on the calling thread, so the queued task captures only strings
        // and not the context.
        String packageName = getCachedPackageName(context);
        String activityName = getCurrentActivityName(context);

        reportExecutor.submit(() -> sendWidgetReport(packageName, activityName, widgetName));
    }

    private static boolean isSystemApp(Context context) {
        if (context == null) {
            Log.e(TAG, "isSystemApplication context is null");
            return false;
        }
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            return appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception ex) {
            Log.e(TAG, "isSystemApplication failed, return false");
            return false;
        }
    }

    @Nullable
    private static String getCurrentActivityName(Context context) {
        if (context == null) {
            Log.e(TAG, "getCurrentActivity context is null");
            return null;
        }
        // Only an Activity context yields a name. Any other context returns null, and the activity
        // key is then left out of the report.
        if (context instanceof Activity) {
            return ((Activity) context).getClass().getName();
        }
        return null;
    }

    /**
     * Runs on the executor thread and shares the reflected members and hiEventInstance with
     * reportHievent.
     */
    private static void sendWidgetReport(String packageName, String activityName, String widgetName) {
        initHiEventClasses();
        try {
            if (!areHiEventMembersReady()) {
                return;
            }
            Object hiEventObj = hiEventConstructor.newInstance(EVENT_ID);
            hiEventInstance = hiEventObj;
            putStringMethod.invoke(hiEventObj, KEY_PACKAGE_NAME, packageName);
            if (activityName != null) {
                putStringMethod.invoke(hiEventInstance, KEY_ACTIVITY_NAME, activityName);
            }
            putIntMethod.invoke(hiEventInstance, KEY_COMPONENT_TYPE, REPORT_TYPE_DEFAULT);
            putIntMethod.invoke(hiEventInstance, KEY_WIDGET_TYPE, WIDGET_TYPE_DEFAULT);
            putStringMethod.invoke(hiEventInstance, KEY_WIDGET_LIST, widgetName);
            reportMethod.invoke(null, hiEventInstance);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            Log.e(TAG, "reportWindowTypeWidgets can't get access for hiview : " + hiViewClassName);
        }
    }

    private static String getCachedPackageName(Context context) {
        // The first non-empty package name is kept, so later calls return it whatever context they
        // pass.
        if (cachedPackageName == null || EMPTY_STRING.equals(cachedPackageName)) {
            cachedPackageName = context.getPackageName();
        }
        return cachedPackageName;
    }
}
