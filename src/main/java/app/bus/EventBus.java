/*
 * Process-wide publish/subscribe bus built on a serialized RxJava PublishProcessor. register asks
 * SubscriberMethodFinder for a receiver's annotated methods and subscribes each one to the
 * processor, filtered by its parameter type and moved to its chosen scheduler, keeping the
 * disposables per receiver in a static map. post pushes an event into the processor, and each
 * matching subscription invokes its method by reflection. unregister disposes that receiver's
 * subscriptions and drops its map entry; until then the map holds the receiver.
 */
package app.bus;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.processors.FlowableProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class EventBus {
    private static final EventBus instance = new EventBus();
    /**
     * Keyed by the receiver object through its equals/hashCode; an entry exists only once a
     * receiver has at least one subscription.
     */
    private static Map<Object, CompositeDisposable> subscribers = new HashMap();
    private final SubscriberMethodFinder finder;
    private final FlowableProcessor<Object> subject = PublishProcessor.create().toSerialized();

    private EventBus() {
        this.finder = new SubscriberMethodFinder();
    }

    private void subscribe(Object receiverOwner, SubscriberMethod subscriberMethod) {
        // ofType also matches subclasses of the parameter type, so one event can reach several
        // methods; exceptions thrown by the method itself are caught in invokeSubscriber and never
        // reach the error callback.
        Disposable disposable = this.subject.ofType(subscriberMethod.getEventType()).observeOn(subscriberMethod.getScheduler()).subscribe(event -> dispatch(receiverOwner, subscriberMethod, event), throwable -> onSubscriptionError(throwable));
        CompositeDisposable compositeDisposable = subscribers.get(receiverOwner);
        if (compositeDisposable == null) {
            CompositeDisposable created = new CompositeDisposable();
            subscribers.put(receiverOwner, created);
            compositeDisposable = created;
        }
        compositeDisposable.add(disposable);
    }

    public static EventBus getDefault() {
        return instance;
    }

    public static EventBus getInstance() {
        return instance;
    }

    private void invokeSubscriber(Object owner, SubscriberMethod subscriberMethod, Object event) {
        try {
            // InvocationTargetException wraps whatever the receiver method throws; only the
            // exception's class name is logged, and the subscription stays active.
            subscriberMethod.getMethod().invoke(owner, new Object[]{event});
        } catch (IllegalAccessException | InvocationTargetException e) {
            BusLog.error("invoke method exception." + e.getClass().getSimpleName());
        } catch (Exception e) {
            BusLog.error("invoke method exception." + e.getClass().getSimpleName());
        }
    }

    private void dispatch(Object owner, SubscriberMethod subscriberMethod, Object event) throws Throwable {
        invokeSubscriber(owner, subscriberMethod, event);
    }

    private static void onSubscriptionError(Throwable throwable) throws Throwable {
        BusLog.error("invokeMethod exception");
    }

    public void post(Object event) {
        if (event != null) {
            // A PublishProcessor keeps nothing, so an event posted while nobody is subscribed is
            // simply dropped.
            if (this.subject.hasSubscribers()) {
                this.subject.onNext(event);
            }
        }
    }

    public void register(Object receiverOwner) {
        if (receiverOwner != null) {
            // Registering the same receiver a second time is a no-op, which avoids duplicate
            // deliveries.
            if (!subscribers.containsKey(receiverOwner)) {
                for (SubscriberMethod subscriberMethod : this.finder.findSubscriberMethods(receiverOwner.getClass())) {
                    if (subscriberMethod == null) {
                        continue;
                    } else {
                        subscribe(receiverOwner, subscriberMethod);
                    }
                }
            }
        }
    }

    public void unregister(Object receiverOwner) {
        if (receiverOwner != null) {
            CompositeDisposable compositeDisposable = subscribers.get(receiverOwner);
            if (compositeDisposable == null) {
                BusLog.warn("unregister, no receiverOwner");
                return;
            }
            compositeDisposable.dispose();
            subscribers.remove(receiverOwner);
        }
    }
}
