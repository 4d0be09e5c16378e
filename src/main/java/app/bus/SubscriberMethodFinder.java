/*
 * Scans a class by reflection for methods carrying the BusReceiver annotation and turns each into
 * a SubscriberMethod, mapping the annotation's thread mode to an RxJava scheduler. EventBus calls
 * findSubscriberMethods once for each register.
 */
package app.bus;

import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.bus.ThreadMode;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.schedulers.RxSchedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;

class SubscriberMethodFinder {
    SubscriberMethodFinder() {
    }

    private List<SubscriberMethod> findAnnotatedMethods(Class<?> cls) {
        List<SubscriberMethod> subscriberMethods = new ArrayList();
        // getMethods returns public methods including inherited ones, so annotated methods
        // declared in superclasses and interfaces are found too.
        Method[] methods = cls.getMethods();
        if (methods.length == 0) {
            return subscriberMethods;
        }
        for (Method m : methods) {
            int modifiers = m.getModifiers();
            // public, not static, not abstract, not synchronized
            if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & Modifier.STATIC) == 0 && (modifiers & Modifier.ABSTRACT) == 0 && (modifiers & Modifier.SYNCHRONIZED) == 0) {
                Class<?>[] parameterTypes = m.getParameterTypes();
                // Only single-argument methods qualify; that parameter's type becomes the event
                // type used to filter posts, e.g. a method taking String receives every posted
                // String.
                if (parameterTypes.length == 1) {
                    BusReceiver annotation = m.getAnnotation(BusReceiver.class);
                    if (annotation != null) {
                        subscriberMethods.add(new SubscriberMethod(m, parameterTypes[0], schedulerFor(annotation.threadMode())));
                    }
                }
            }
        }
        return subscriberMethods;
    }

    private Scheduler schedulerFor(ThreadMode threadMode) {
        switch (threadMode) {
            case IO:
                return RxSchedulers.io();
            case NEW_THREAD:
                return RxSchedulers.newThread();
            case TRAMPOLINE:
                return RxSchedulers.trampoline();
            case SINGLE:
                return RxSchedulers.single();
            case COMPUTATION:
                return RxSchedulers.computation();
            // Any other mode delivers on the Android main thread.
            default:
                return AndroidSchedulers.mainThread();
        }
    }

    List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        List<SubscriberMethod> subscriberMethods = findAnnotatedMethods(subscriberClass);
        // An empty result is only logged; register then subscribes nothing and stores no entry for
        // the receiver.
        if (subscriberMethods.isEmpty()) {
            BusLog.error(subscriberClass + " and its super classes have no public methods with the @BusReceiver annotation");
        }
        return subscriberMethods;
    }
}
