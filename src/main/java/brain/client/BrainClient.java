/*
 * Binds to the remote brain service and sends trigger requests over that connection. connect
 * starts binding with an explicit intent, and the ServiceConnection stores the service interface
 * and notifies the listener; executeTrigger works only while that interface is set. Each trigger
 * wraps the caller's callback in a temporary adapter whose parent is the caller's callback. When a
 * timeout is given, the caller's callback is also kept in pendingCallbacks and a timer is posted
 * to the main handler. A result removes the entry; the timer detaches the wrapper and fires
 * onTimeout only if the entry is still there.
 */
package brain.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BrainClient {
    /**
     * Serializes connect and disconnect so that binding and unbinding change the connection state
     * one at a time.
     */
    private final Object lock = new Object();
    private Context context; // NOLINT
    private Handler handler = null; // NOLINT
    /**
     * Set only in onServiceConnected, and cleared on disconnect or when the service drops;
     * executeTrigger returns false while it is null.
     */
    private volatile IBrain brainService = null; // NOLINT
    /**
     * Becomes true as soon as bindService succeeds, before the service is actually connected, so
     * isConnected also requires brainService.
     */
    private volatile boolean connected; // NOLINT
    /**
     * Keyed by the caller callback's toString; only triggers with a positive timeout and a
     * non-null callback are added.
     */
    private ConcurrentHashMap<String, BrainCallbackAdapter> pendingCallbacks = // NOLINT
        new ConcurrentHashMap<>();
    private String packageName; // NOLINT

    private ConnectionListener listener; // NOLINT

    /**
     * 服务连接回调，连接建立和断开时更新状态并通知listener
     */
    private ServiceConnection connection = new ServiceConnection() {
        // Runs once binding completes; asInterface returns the local object when the service lives
        // in this process, otherwise a proxy.
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.logInfo("BrainClient", "connected.");
            connected = true;
            brainService = IBrain.IBrainStub.asInterface(service);
            if (listener != null) {
                listener.onConnected();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Logger.logInfo("BrainClient", "disconnect.");
            brainService = null;
            connected = false;
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    };

    /**
     * With a null context every field keeps its default, so connect and disconnect return false
     * and executeTrigger fails because no service is ever bound.
     */
    public BrainClient(Context context) {
        if (context == null) {
            Logger.logWarning("BrainClient", "context is null in construct method");
            return;
        }

        this.context = context;
        this.packageName = context.getPackageName();
        // 建立主线程消息handler
        handler = new Handler(context.getMainLooper());

        Logger.logInfo("BrainClient", "version is1.0.0");
    }

    /**
     * 创建触发所需的数据 扩展参数可以接收 触发所需的参数 category和id放到参数中传递
     *
     * @param category 触发类型
     * @param id 触发ID
     * @param map 扩展参数
     * @return map 触发所需数据
     */
    private ArrayMap<String, Object> buildParams(String category, String id,
        Map<String, Object> map) {
        // 创建触发所需的参数，触发ID参数
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // The caller's entries are copied first, so the "id" and "category" put below overwrite
        // any entries with the same keys.
        if (map != null) {
            arrayMap.putAll(map);
        }

        // A null id is sent as an empty string. For example, category "a" with id "a" yields only
        // id "a", while category "b" with id "a" yields both keys.
        arrayMap.put("id", id != null ? id : "");

        // category与id相同时不传递category
        if (category != null && !category.equals(id)) {
            arrayMap.put("category", category);
        }

        return arrayMap;
    }

    /**
     * 超时处理函数
     *
     * @param callback 设置的回调函数
     * @param id 回调标识
     */
    private void removeCallback(BrainCallbackAdapter callback, String id) {
        // Detaching first stops a result that arrives after the timeout from reaching the caller;
        // remove returns null when the result already came, and onTimeout is then skipped.
        callback.detach();
        BrainCallbackAdapter adapter = pendingCallbacks.remove(id);
        if (adapter != null) {
            adapter.onTimeout();
        }
    }

    private void logCall(String methodName) {
        Logger.logDebug("BrainClient",
            String.format(Locale.ENGLISH, "call %s, caller is %s", methodName, packageName));
    }

    /**
     * 连接智慧大脑服务
     *
     * @param connectionListener 连接回调设置
     */
    public boolean connect(ConnectionListener connectionListener) { // NOLINT
        logCall("connect");
        // Refuses to bind again while a service interface is held; this check runs outside the
        // lock.
        if (context == null || brainService != null) {
            Logger.logWarning("BrainClient", "context is null or brainApi is not null");
            return false;
        }
        synchronized (lock) {
            // connected is already true while a bind is pending, so a second connect before
            // onServiceConnected does not rebind.
            if (connected) {
                Logger.logWarning("BrainClient", "Brain service has been bound, no need to rebind");
            } else {
                listener = connectionListener;
                Intent intent = new Intent();
                intent.setPackage("com.hihonor.brain");
                intent.setAction("com.hihonor.brain.action.BIND_BRAIN_SERVICE");
                intent.setComponent(
                    new ComponentName("com.hihonor.brain", "com.hihonor.brain.BrainService"));
                try {
                    // On SecurityException connected keeps its previous false value, so the method
                    // returns false.
                    connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    Logger.logInfo("BrainClient", "ret = " + connected);
                } catch (SecurityException e) {
                    Logger.logError("BrainClient", "SecurityException in bindService");
                }
            }
            return connected;
        }
    }

    /**
     * 断开智慧大脑服务连接
     */
    public boolean disconnect() {
        logCall("disconnect");
        if (context == null) {
            Logger.logWarning("BrainClient", "context is null");
            return false;
        }
        synchronized (lock) {
            if (connected) {
                try {
                    // The state is cleared here directly; the listener is not called on this path.
                    context.unbindService(connection);
                    connected = false;
                    brainService = null;
                    return true;
                } catch (IllegalArgumentException e) {
                    Logger.logError("BrainClient", "IllegalArgumentException in disconnect");

                    return false;
                }
            } else {
                Logger.logWarning("BrainClient",
                    "Brain service is not connecting with the current process in disconnect");

                return false;
            }
        }
    }

    /**
     * 通知 触发information触发类型, id为触发ID timeout 回调设置的超时时间。如果不想设置超时处理，则传递的timeout为-1
     *
     * @param category information触发类型
     * @param id 触发ID
     * @param map 扩展参数
     * @param brainCallback 回调
     * @param timeout 超时时间
     * @return 成功
     */
    public boolean executeTrigger(String category, String id, Map<String, Object> map,
        BrainCallbackAdapter brainCallback, long timeout) {
        logCall("executeTrigger");
        if (brainService == null) {
            return false;
        }
        // A null callback means no duplicate check, no pending entry and no timeout.
        final String callbackId = brainCallback != null ? brainCallback.toString() : null;
        // The same callback object can have only one pending trigger; a second call is rejected
        // until the first one's result or timeout removes its entry.
        if (callbackId != null && pendingCallbacks.get(callbackId) != null) {
            Logger.logError("BrainClient", "The same trigger in call list " + category);
            return false;
        }
        // This wrapper is what the service receives; parent is read once into a local so that a
        // concurrent detach cannot clear it between the null check and the call.
        BrainCallbackAdapter tempCallback = new BrainCallbackAdapter() {
            @Override
            public void onResult(Map map) throws RemoteException {
                if (callbackId != null) {
                    pendingCallbacks.remove(callbackId);
                }
                BrainCallbackAdapter callbackParent = parent;
                if (callbackParent != null) {
                    callbackParent.onResult(map);
                }
            }
        };
        tempCallback.setParent(brainCallback);
        ArrayMap<String, Object> params = buildParams(category, id, map);
        // A timeout of zero or below, such as -1, registers nothing. With 5000, removeCallback
        // runs on the main thread 5 seconds later unless the result removed the entry first.
        if (brainCallback != null && timeout > 0) {
            pendingCallbacks.put(callbackId, brainCallback);
            handler.postDelayed(() -> removeCallback(tempCallback, callbackId), timeout);
        }
        try {
            // Any exception, including RemoteException, makes the method return false, but an
            // entry and timer registered above stay in place, so onTimeout can still fire later.
            brainService.execute(params, tempCallback);
        } catch (Exception e) {
            Logger.logError("BrainClient", "Exception in execute trigger");
            return false;
        }
        return true;
    }

    public boolean isConnected() {
        return brainService != null && connected;
    }
}
