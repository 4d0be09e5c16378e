/*
 * Immutable record of one receiver method: the reflective Method to call, the event class it
 * accepts, and the scheduler its deliveries are observed on.
 */
package app.bus;

import java.lang.reflect.Method;

import io.reactivex.rxjava3.core.Scheduler;

class SubscriberMethod {
    private final Class<?> eventType;
    private final Method method;
    private final Scheduler scheduler;

    SubscriberMethod(Method method, Class<?> eventType, Scheduler scheduler) {
        this.method = method;
        this.eventType = eventType;
        this.scheduler = scheduler;
    }

    Class<?> getEventType() {
        return this.eventType;
    }

    Method getMethod() {
        return this.method;
    }

    Scheduler getScheduler() {
        return this.scheduler;
    }
}
