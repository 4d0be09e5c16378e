/*
 * Serves the voice assistant's settings AIDL interface for HiVoiceManualService, checking that
 * each caller holds one fixed permission and handing work to a single HiVoiceController. Events
 * are processed off the binder thread, and results come back later through the registered
 * callback.
 */
package com.hihonor.tips.hivoice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.huawei.hivoice.ISettingsService;
import com.huawei.hivoice.ISettingsServiceCallback;

import java.util.concurrent.CompletableFuture;

public class HiVoiceBinder extends ISettingsService.Stub {

    private static final String AIDL_PERMISSION = "hihonor.android.permission.MABILITY_FOR_HIVOICE";

    private Service service;

    private HiVoiceController controller = new HiVoiceController();

    public HiVoiceBinder(HiVoiceManualService service) {
        this.service = service;
    }

    @Override
    public void handleEvent(Intent intent) throws RemoteException {
        // Unlike the callback methods, which return silently, a missing permission here is
        // reported back to the caller as a RemoteException.
        int ret = service.checkCallingPermission(AIDL_PERMISSION);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            throw new RemoteException("no permission");
        }
        // Runs on the common fork-join pool, so the binder call returns before the lookup and
        // reply finish.
        CompletableFuture.runAsync(() -> controller.handleHiVoiceEvent(intent));
    }

    @Override
    public void registerCallback(final ISettingsServiceCallback callback) {
        if (!hasCallingPermission()) {
            return;
        }
        controller.setCallback(callback);
    }

    @Override
    public void unregisterCallback(final ISettingsServiceCallback callback) {
        if (!hasCallingPermission()) {
            return;
        }
        // Clears whatever callback is held, not only the one passed in.
        controller.setCallback(null);
    }

    private boolean hasCallingPermission() {
        return service.checkCallingPermission(AIDL_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public void destroy() {

    }
}
