package app.bus;

import java.lang.reflect.Method;

import r4.q_2;

/**
 * Immutable pairing of a receiver method, its single parameter type, and the scheduler picked from
 * its annotation.
 */
class SubscriberMethod {
    private final Class<?> eventType;
    private final Method method;
    private final q_2 scheduler;

    SubscriberMethod(Method method, Class<?> eventType, q_2 scheduler) {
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

    q_2 getScheduler() {
        return this.scheduler;
    }
}
