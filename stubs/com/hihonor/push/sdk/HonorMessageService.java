// Stand-in for the device maker's push SDK service com.hihonor.push.sdk.HonorMessageService: the app's
// service that the push client tells of a new push token (onNewToken). It takes no binding.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
