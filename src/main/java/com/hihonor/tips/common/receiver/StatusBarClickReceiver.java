package com.hihonor.tips.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hihonor.tips.common.AppGlobal;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Passes the system UI's status-bar tap broadcast on to the registered listeners; the receiver is
 * registered while at least one listener is.
 */
public class StatusBarClickReceiver extends BroadcastReceiver {
    /**
     * Broadcast the device's system UI sends when the status bar is tapped.
     */
    public static final String ACTION_STATUS_BAR_CLICK = "com.hihonor.intent.action.CLICK_STATUSBAR";

    /**
     * Copy-on-write lets onReceive iterate while listeners are added or removed, without a
     * ConcurrentModificationException.
     */
    private static final Set<OnStatusBarClickListener> LISTENERS = new CopyOnWriteArraySet<>();

    private static StatusBarClickReceiver receiver;

    public static synchronized void register(OnStatusBarClickListener listener) {
        // A null or already present listener changes nothing. The receiver is created only for the
        // first listener.
        if (listener == null || !LISTENERS.add(listener) || receiver != null) {
            return;
        }
        receiver = new StatusBarClickReceiver();
        // Exported so the system UI, which runs outside this app, can deliver the broadcast.
        AppGlobal.getContext().registerReceiver(receiver, new IntentFilter(ACTION_STATUS_BAR_CLICK),
                Context.RECEIVER_EXPORTED);
    }

    public static synchronized void unRegister(OnStatusBarClickListener listener) {
        // Unregisters only when the last listener leaves. Removing a listener that was never added
        // does nothing.
        if (!LISTENERS.remove(listener) || !LISTENERS.isEmpty() || receiver == null) {
            return;
        }
        AppGlobal.getContext().unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_STATUS_BAR_CLICK.equals(intent.getAction())) {
            LISTENERS.forEach(OnStatusBarClickListener::onStatusBarClick);
        }
    }
}
