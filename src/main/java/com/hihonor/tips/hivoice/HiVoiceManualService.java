/*
 * Bound service that exposes one HiVoiceBinder, created in onCreate and released in onDestroy.
 */
package com.hihonor.tips.hivoice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class HiVoiceManualService extends Service {

    private HiVoiceBinder binder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder instance; it is null only after onDestroy has run.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new HiVoiceBinder(this);
    }

    @Override
    public void onDestroy() {
        if (binder != null) {
            // Lets the binder release its resources before the reference is dropped.
            binder.destroy();
            binder = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
