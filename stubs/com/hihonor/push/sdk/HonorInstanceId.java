// Stand-in for the device maker's push SDK client com.hihonor.push.sdk.HonorInstanceId: hands out this
// app's push token. The token is made once (a random UUID), kept in the app's SharedPreferences, and
// the same token is returned from then on. No push server is reached.
package com.hihonor.push.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.hihonor.push.sdk.common.data.ApiException;

import java.util.UUID;

public class HonorInstanceId {
    public static final int ERROR_NO_CONTEXT = 8001;
    private static final String PREFS = "honor_push_sdk";
    private static final String KEY_TOKEN = "push_token";

    private final Context context;

    private HonorInstanceId(Context context) {
        this.context = context;
    }

    public static HonorInstanceId getInstance(Context context) {
        return new HonorInstanceId(context);
    }

    public String getPushToken() throws ApiException {
        if (context == null) {
            throw new ApiException(ERROR_NO_CONTEXT, "no context");
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        synchronized (HonorInstanceId.class) {
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).apply();
            }
            return token;
        }
    }
}
