/*
 * Fans out package install and uninstall broadcasts to in-process listeners. registerApkReceiver
 * installs one receiver per process; its onReceive turns each ADDED or REMOVED broadcast into a
 * PackageEvent carrying the package name, and postPackageEvent runs every live listener on a
 * background scheduler. Listeners are held only through weak references in a shared list, so
 * callers must keep their own strong reference to the consumer or it may be dropped silently;
 * cleared references are pruned whenever the list is walked. Every access to that list takes the
 * write lock of LOCK.
 */
package com.hihonor.tips.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.schedulers.RxSchedulers;
import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.base.utils.CollectionUtils;
import com.hihonor.tips.base.utils.StringUtils;

import io.reactivex.rxjava3.core.Completable;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

import log.Logger;

// 监听应用安装卸载工具类
public class PackageUtils {
    private static final String DATA_SCHEMA_PACKAGE = "package";

    private static final List<WeakReference<Consumer<PackageEvent>>> APP_CALLBACK_LIST =
            CollectionUtils.newArrayList();

    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * Assigned only in registerApkReceiver and not cleared in this class, so it also serves as the
     * only-once guard.
     */
    private static PackageAddedRemovedReceiver appReceiver;

    private PackageUtils() {}

    public static void addAppReceiverListener(Consumer<PackageEvent> consumer) {
        if (consumer == null) {
            return;
        }
        try {
            LOCK.writeLock().lock();
            boolean isExist = false;
            Iterator<WeakReference<Consumer<PackageEvent>>> receiverIterator =
                    APP_CALLBACK_LIST.iterator();
            while (receiverIterator.hasNext()) {
                WeakReference<Consumer<PackageEvent>> next = receiverIterator.next();
                Consumer<PackageEvent> registerConsumer = next.get();
                if (registerConsumer == null) {
                    receiverIterator.remove();
                }
                // Identity comparison: the same consumer instance is a duplicate, but a new lambda
                // with equal behavior is not. The loop runs to the end so cleared entries are
                // still pruned after a match.
                if (registerConsumer == consumer) {
                    isExist = true;
                }
            }
            if (isExist) {
                Logger.warn("duplicate listener");
                return;
            }
            WeakReference<Consumer<PackageEvent>> weakReference = new WeakReference<>(consumer);
            APP_CALLBACK_LIST.add(weakReference);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * 注册监听apk操作
     *
     * @param context 上下文
     */
    public static void registerApkReceiver(Context context) {
        if (context == null) {
            return;
        }
        // A second call returns early even with a different context, so the receiver stays bound
        // to the first context passed.
        if (appReceiver != null) {
            return;
        }
        appReceiver = new PackageAddedRemovedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Package broadcasts carry a package: URI, and a filter only matches intents that have
        // data if it declares their scheme.
        filter.addDataScheme(DATA_SCHEMA_PACKAGE);

        // Android 13 and later take an explicit export flag; the receiver is exported so system
        // package broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(appReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(appReceiver, filter);
        }
    }

    public static void removeAppReceiverListener(Consumer<PackageEvent> consumer) {
        if (consumer == null) {
            return;
        }
        try {
            LOCK.writeLock().lock();
            Iterator<WeakReference<Consumer<PackageEvent>>> iterator = APP_CALLBACK_LIST.iterator();
            while (iterator.hasNext()) {
                WeakReference<Consumer<PackageEvent>> callback = iterator.next();
                Consumer<PackageEvent> callbackConsumer = callback.get();
                // Removes every entry for this consumer, plus any cleared references, in one pass.
                if (callbackConsumer == null || callbackConsumer == consumer) {
                    iterator.remove();
                }
            }
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /**
     * All listeners of one broadcast receive the same instance, so a setter call in one listener
     * is seen by the listeners after it.
     */
    public static class PackageEvent {
        private String packageName;

        private State state;

        public enum State {
            /** 安装 */
            ADDED,

            /** 卸载 */
            REMOVED
        }

        public PackageEvent(String packageName, State state) {
            this.packageName = packageName;
            this.state = state;
        }

        public String getPackageName() {
            return packageName;
        }

        public State getState() {
            return state;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setState(State state) {
            this.state = state;
        }
    }

    public static class PackageAddedRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String intentAction = safeIntent.getAction();
            if (StringUtils.isEmptyOrNullString(intentAction)) {
                return;
            }
            PackageEvent.State packageState;
            // Any other action is logged and ignored. An app update sends a REMOVED followed by an
            // ADDED broadcast for the same package, and listeners receive both.
            if (StringUtils.equalsNullable(intentAction, Intent.ACTION_PACKAGE_ADDED)) {
                packageState = PackageEvent.State.ADDED;
            } else if (StringUtils.equalsNullable(intentAction, Intent.ACTION_PACKAGE_REMOVED)) {
                packageState = PackageEvent.State.REMOVED;
            } else {
                Logger.info("other state:{}", intentAction);
                return;
            }

            String data = safeIntent.getDataString();
            if (StringUtils.isEmptyOrNullString(data)) {
                Logger.warn("PackageAddedRemovedReceiver:get intent data is null");
                return;
            }
            String[] split = data.split(":");
            if (split.length <= 0) {
                Logger.warn("PackageAddedRemovedReceiver:invalidate data");
                return;
            }

            // The data string is a URI such as "package:com.example.app"; splitting on ':' and
            // taking the last piece yields "com.example.app".
            String packageName = split[split.length - 1];
            if (StringUtils.isEmptyOrNullString(packageName)) {
                Logger.warn("PackageAddedRemovedReceiver:null package name");
                return;
            }

            PackageEvent packageEvent = new PackageEvent(packageName, packageState);
            postPackageEvent(packageEvent);
        }

        private List<WeakReference<Consumer<PackageEvent>>> copyAppReceiverList() {
            List<WeakReference<Consumer<PackageEvent>>> listeners = CollectionUtils.newArrayList();
            try {
                // Takes the write lock, not the read lock, because cleared references are removed
                // while copying.
                LOCK.writeLock().lock();
                Iterator<WeakReference<Consumer<PackageEvent>>> iterator =
                        APP_CALLBACK_LIST.iterator();
                while (iterator.hasNext()) {
                    WeakReference<Consumer<PackageEvent>> callback = iterator.next();
                    Consumer<PackageEvent> callbackConsumer = callback.get();
                    if (callbackConsumer == null) {
                        iterator.remove();
                    } else {
                        // Listeners run from this snapshot, so the lock is not held while
                        // consumers run and add or remove calls made during delivery do not change
                        // who gets the current event.
                        listeners.add(new WeakReference<>(callbackConsumer));
                    }
                }
            } finally {
                LOCK.writeLock().unlock();
            }
            return listeners;
        }

        // 在后台线程中通知所有监听者
        private void postPackageEvent(PackageEvent event) {
            // Fire-and-forget on the RxSchedulers.io() scheduler: the subscription is not kept. If
            // a consumer throws, the loop stops, later listeners miss this event, and
            // onErrorComplete swallows the error.
            Completable.create(
                            emitter -> {
                                List<WeakReference<Consumer<PackageEvent>>> listeners =
                                        copyAppReceiverList();
                                for (WeakReference<Consumer<PackageEvent>> consumerWeakReference :
                                        listeners) {
                                    Consumer<PackageEvent> consumer = consumerWeakReference.get();
                                    if (consumer != null) {
                                        consumer.accept(event);
                                    }
                                }
                                emitter.onComplete();
                            })
                    .subscribeOn(RxSchedulers.io())
                    .onErrorComplete()
                    .subscribe();
        }
    }
}
