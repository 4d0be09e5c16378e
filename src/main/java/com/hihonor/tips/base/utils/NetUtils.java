/*
 * Tracks the device's default network and passes changes to listeners tied to a lifecycle.
 * addListener stores a weak owner-to-listener pair and adds a shared observer to the owner's
 * lifecycle. The first addListener after start or teardown, gated by canRegister, registers one
 * NetworkStateCallback as the default network callback. That callback classifies each capability
 * change as validated Wi-Fi, validated cellular or unusable, then posts it to the main thread,
 * where notifyListeners calls each live listener. When an owner is destroyed its entry is removed;
 * once the map is empty the callback is unregistered and the gate reopened, so a later addListener
 * registers again.
 */
package com.hihonor.tips.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import log.Logger;

public class NetUtils {
    /**
     * True while no system callback is registered. registerNetListener claims it with
     * getAndSet(false) and unregisterNetworkCallback sets it back to true.
     */
    private static final AtomicBoolean canRegister = new AtomicBoolean(true);

    /**
     * Both owner and listener are held weakly, so the map does not keep a destroyed screen or its
     * listener in memory. WeakReference compares by identity, so an owner is found by scanning and
     * comparing get() with ==, never by a map lookup.
     */
    private static final Map<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>> listenerMap =
            CollectionUtils.newHashMap();

    /**
     * One observer instance is shared by every owner and reacts only to ON_DESTROY.
     */
    private static final NetListenerLifecycleObserver lifecycleObserver = new NetListenerLifecycleObserver();

    /**
     * The one registered callback, or null when none is registered; releaseListener checks it
     * before tearing down.
     */
    private static NetUtils.NetworkStateCallback networkCallback;

    /**
     * Turns system network callbacks into events of validity, type and a changed flag. It
     * remembers the last state it saw so each event can report whether anything differs.
     */
    private static class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        private final Handler mainHandler;

        /**
         * The application context is taken in the constructor, so the callback does not hold on to
         * the activity or fragment it was built from.
         */
        private Context appContext;

        /**
         * 是否忽略注册后的首次状态回调
         */
        private boolean ignoreChange;

        /**
         * lastValid and lastType are seeded by refreshState and then replaced after every
         * dispatch.
         */
        private boolean lastValid;

        private NetWorkType lastType;

        private NetworkStateCallback(@NonNull Context context) {
            this.appContext = context.getApplicationContext();
            this.mainHandler = new Handler(appContext.getMainLooper());
        }

        /**
         * Runs 300 ms after onLost. It reports (false, UNKNOWN) only if the active network then
         * has neither Wi-Fi nor cellular transport; otherwise it sends nothing and the new
         * network's own capability events speak for it.
         */
        private void recheckNetwork() {
            boolean networkConnected = isNetworkConnected(appContext);
            if (!networkConnected) {
                dispatchState(false, NetWorkType.UNKNOWN);
            }
        }

        private static void notifyNetChange(boolean isValid, NetWorkType state, boolean isHasChange) {
            notifyListeners(isValid, state, isHasChange);
        }

        private void dispatchState(boolean isValid, NetWorkType state) {
            boolean isLastValid = lastValid;
            NetWorkType lastState = lastType;
            // Example: last (true, WLAN) and new (true, CELLULAR) give true. A repeat of (true,
            // WLAN) gives false but is still delivered to listeners.
            boolean isHasChange = isValid != isLastValid || state != lastState;
            Logger.infoFormat("isLastValid:{}，isValid:{}，isHasChange:{}，state:{}", isLastValid, isValid, isHasChange, state);
            // When ignoreChange is set this one event is not posted, but the state below is still
            // recorded. ignoreChange is then cleared, so at most one event is skipped.
            if (!ignoreChange) {
                // Posting moves listener calls onto the main thread, whichever thread the system
                // callback ran on.
                mainHandler.post(() -> notifyNetChange(isValid, state, isHasChange));
            }
            lastValid = isValid;
            lastType = state;
            ignoreChange = false;
        }

        /**
         * Seeds the last state from the current active network before registration. ignoreChange
         * is set only when already connected, so the first event for an existing network is not
         * sent on as news; when offline, the first event does reach listeners.
         */
        public void refreshState() {
            boolean networkConnected = isNetworkConnected(appContext);
            ignoreChange = networkConnected;
            NetWorkType netWorkType = getNetWorkType(appContext);
            lastType = netWorkType;
            lastValid = networkConnected;
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            Logger.info("network available");
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Validation is tested first, so an unvalidated Wi-Fi network reports (false,
            // UNKNOWN). Wi-Fi is tested before cellular, so a network with both transports reports
            // WLAN.
            if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                Logger.info("un validated");
                dispatchState(false, NetWorkType.UNKNOWN);
            } else if (networkCapabilities.hasTransport(NetWorkType.WLAN.getType())) {
                Logger.info("WIFI");
                dispatchState(true, NetWorkType.WLAN);
            } else if (networkCapabilities.hasTransport(NetWorkType.CELLULAR.getType())) {
                Logger.info("Cellular");
                dispatchState(true, NetWorkType.CELLULAR);
            } else {
                Logger.info("no net");
                dispatchState(false, NetWorkType.UNKNOWN);
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            // A loss is not reported here directly; recheckNetwork decides later on the main
            // thread.
            mainHandler.postDelayed(() -> recheckNetwork(), 300);
        }
    }

    private static class NetListenerLifecycleObserver implements LifecycleObserver {
        /**
         * Removes the destroyed owner's entry. If no listeners remain and a callback is
         * registered, it unregisters that callback.
         */
        private static void releaseListener(LifecycleOwner owner, Context appContext) {
            removeListenerOf(owner);
            Logger.infoFormat("unRegister net listener,listener count:{}", listenerMap.size());
            boolean mapIsNullOrEmpty = listenerMap.isEmpty();
            if (mapIsNullOrEmpty && networkCallback != null) {
                Logger.warn("unRegister net listener,listener is empty");
                tearDownNetListener(appContext);
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(@NonNull LifecycleOwner owner) {
            // Nothing happens when no application context can be obtained from the owner.
            getAppContext(owner).ifPresent(context -> releaseListener(owner, context));
        }
    }

    /**
     * Unregistering, clearing networkCallback and reopening canRegister together let the next
     * addListener build and register a fresh callback.
     */
    private static void unregisterNetworkCallback(ConnectivityManager manager) {
        manager.unregisterNetworkCallback(networkCallback);
        NetUtils.networkCallback = null;
        Logger.info("unRegister net listener,un register network callback success");
        canRegister.set(true);
        Logger.info("reset LOCK_CAN_REGISTER_LISTENER to true");
    }

    private static void registerNetListener(Context context) {
        // getAndSet makes the check and the claim one atomic step, so of two concurrent callers
        // only one sees true. The gate stays false while the callback is registered, so later
        // listeners only join the map.
        boolean canRegister = NetUtils.canRegister.getAndSet(false);
        Logger.infoFormat("register net listener,can register listener:{},and set LOCK_CAN_REGISTER_LISTENER to false", canRegister);
        if (!canRegister) {
            return;
        }
        Logger.info("register net listener,registerNetworkCallback start");
        Optional.ofNullable(getConnectivityManager(context)).ifPresent(manager -> registerCallback(context, manager));
    }


    /**
     * Runs from the posted dispatch on the main thread and gives every live listener the same
     * event. Entries whose references or listener were cleared are dropped through the iterator,
     * which avoids a ConcurrentModificationException.
     */
    private static void notifyListeners(boolean isValid, NetWorkType state, boolean isHasChange) {
        Logger.infoFormat("post network change,isValidated:{},state:{},isHasChange:{}", isValid, state.name(), isHasChange);
        Set<Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>>> entries =
                listenerMap.entrySet();
        Iterator<Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>>> iterator =
                entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>> next = iterator.next();
            WeakReference<LifecycleOwner> key = next.getKey();
            if (key == null) {
                iterator.remove();
                continue;
            }
            WeakReference<NetworkChangeListener> value = next.getValue();
            if (value == null) {
                iterator.remove();
                continue;
            }
            NetworkChangeListener listener = value.get();
            if (listener == null) {
                iterator.remove();
                continue;
            }
            listener.onNetworkChange(isValid, state, isHasChange);
        }
    }

    /**
     * Null arguments are ignored. So is an owner already in the map: a second listener for the
     * same owner is dropped, not swapped in.
     */
    public static void addListener(LifecycleOwner owner, NetworkChangeListener listener) {
        if (owner == null || listener == null) {
            return;
        }
        boolean contains = isListenerRegistered(owner);
        if (contains) {
            return;
        }
        // Only a Fragment with a context or a FragmentActivity yields a context; any other owner
        // is silently not registered.
        getAppContext(owner).ifPresent(context -> attachListener(owner, listener, context));
    }

    /**
     * Removes at most one entry per call, because the loop returns right after any removal.
     */
    private static void removeListenerOf(LifecycleOwner owner) {
        Set<Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>>> entries =
                listenerMap.entrySet();
        Iterator<Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>>> iterator =
                entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>> next = iterator.next();
            WeakReference<LifecycleOwner> key = next.getKey();
            if (key == null) {
                iterator.remove();
                return;
            }
            LifecycleOwner lifecycleOwner = key.get();
            if (lifecycleOwner == null) {
                iterator.remove();
                return;
            }
            if (lifecycleOwner == owner) {
                iterator.remove();
                return;
            }
        }
    }

    private static void tearDownNetListener(Context context) {
        Logger.info("unRegister net listener,un register network callback start");
        Optional.ofNullable(getConnectivityManager(context)).ifPresent(manager -> NetUtils.unregisterNetworkCallback(manager));
    }

    /**
     * A Fragment's context is read with getContext, which gives empty when the fragment has none.
     * Both branches return the application context, never the activity itself.
     */
    private static Optional<Context> getAppContext(LifecycleOwner owner) {
        if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            Context fragmentContext = fragment.getContext();
            if (fragmentContext == null) {
                return Optional.empty();
            }
            return Optional.ofNullable(fragmentContext.getApplicationContext());
        } else if (owner instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) owner;
            Context appContext = activity.getApplicationContext();
            return Optional.ofNullable(appContext);
        }
        return Optional.empty();
    }

    /**
     * Reads only the transports of the active network and ignores validation. Wi-Fi wins over
     * cellular. A null context, a missing manager or missing capabilities give UNKNOWN.
     */
    public static NetWorkType getNetWorkType(Context context) {
        if (context == null) {
            return NetWorkType.UNKNOWN;
        }
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) {
            return NetWorkType.UNKNOWN;
        }
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if (networkCapabilities == null) {
            return NetWorkType.UNKNOWN;
        }
        if (networkCapabilities.hasTransport(NetWorkType.WLAN.getType())) {
            return NetWorkType.WLAN;
        }
        if (networkCapabilities.hasTransport(NetWorkType.CELLULAR.getType())) {
            return NetWorkType.CELLULAR;
        }
        return NetWorkType.UNKNOWN;
    }

    /**
     * true when the default active network exists and meets internet
     * validation
     */
    public static boolean isNetworkValidated(Context context) {
        // Unlike isNetworkConnected, this checks internet validation and ignores the transport
        // type; a null context or no active network gives false.
        return Optional.ofNullable(context)
                .map(NetUtils::getConnectivityManager)
                .flatMap(NetUtils::findActiveCapabilities)
                .filter(NetUtils::isValidated)
                .isPresent();
    }

    /**
     * Compares each stored owner with the given one by identity using ==.
     */
    private static boolean isListenerRegistered(LifecycleOwner owner) {
        Set<Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>>> entries =
                listenerMap.entrySet();
        Iterator<Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>>> iterator =
                entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<LifecycleOwner>, WeakReference<NetworkChangeListener>> next = iterator.next();
            WeakReference<LifecycleOwner> key = next.getKey();
            if (key == null) {
                iterator.remove();
                return false;
            }
            LifecycleOwner lifecycleOwner = key.get();
            if (lifecycleOwner == null) {
                iterator.remove();
                return false;
            }
            if (lifecycleOwner == owner) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the default active network uses a cellular or Wi-Fi transport
     */
    public static boolean isNetworkConnected(Context context) {
        // Checks the transport only, so a Wi-Fi network without working internet still counts as
        // connected.
        return Optional.ofNullable(context)
                .map(NetUtils::obtainConnectivityManager)
                .flatMap(NetUtils::getActiveNetworkCapabilities)
                .filter(NetUtils::hasWifiOrCellularTransport)
                .isPresent();
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return ContextCompat.getSystemService(context, ConnectivityManager.class);
    }

    private static Optional<NetworkCapabilities> findActiveCapabilities(ConnectivityManager connectivityManager) {
        return Optional.ofNullable(connectivityManager.getActiveNetwork())
            .map(connectivityManager::getNetworkCapabilities);
    }

    private static boolean isValidated(NetworkCapabilities capabilities) {
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    private static ConnectivityManager obtainConnectivityManager(Context context) {
        return ContextCompat.getSystemService(context, ConnectivityManager.class);
    }

    private static Optional<NetworkCapabilities> getActiveNetworkCapabilities(ConnectivityManager connectivityManager) {
        return Optional.ofNullable(connectivityManager.getActiveNetwork())
            .map(connectivityManager::getNetworkCapabilities);
    }

    private static boolean hasWifiOrCellularTransport(NetworkCapabilities capabilities) {
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
             || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * An existing callback object is reused if one is set. refreshState has to run before
     * registerDefaultNetworkCallback so the last state and ignoreChange are ready when the first
     * system event arrives.
     */
    private static void registerCallback(Context context, ConnectivityManager manager) {
        if (networkCallback == null) {
            networkCallback = new NetUtils.NetworkStateCallback(context);
        }
        networkCallback.refreshState();
        manager.registerDefaultNetworkCallback(networkCallback);
        Logger.info("register net listener,registerNetworkCallback success");
    }

    private static void attachListener(LifecycleOwner owner, NetworkChangeListener listener, Context context) {
        // The observer is attached before the entry is stored, so the owner's destruction will
        // find and remove it.
        owner.getLifecycle().addObserver(lifecycleObserver);
        listenerMap.put(new WeakReference<>(owner), new WeakReference<>(listener));
        Logger.infoFormat("register net listener,listener count:{}", listenerMap.size());
        // Called on every attach, but it registers the system callback only while the gate is
        // open.
        registerNetListener(context);
    }

    /**
     * type holds the NetworkCapabilities transport constant used with hasTransport. UNKNOWN's -1
     * is not a transport and is never passed to hasTransport here.
     */
    public enum NetWorkType {
        /**
         * 移动网络
         */
        CELLULAR(NetworkCapabilities.TRANSPORT_CELLULAR),
        /**
         * WIFI
         */
        WLAN(NetworkCapabilities.TRANSPORT_WIFI),
        /**
         * 其他
         */
        UNKNOWN(-1);

        int type;

        NetWorkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Called on the main thread. isHasChange compares the event with the previous state recorded,
     * so repeated identical events arrive with false.
     */
    public interface NetworkChangeListener {
        void onNetworkChange(boolean isValidated, NetUtils.NetWorkType state, boolean isHasChange);
    }
}
