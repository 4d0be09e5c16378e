// Stand-in for the device maker's secure SDK class com.hihonor.secure.android.common.intent.SafeIntent:
// an Intent (a copy of the one given) whose extra getters return the default instead of throwing when
// an extra cannot be read (a bad parcel, a class that does not load, a value of another type).
package com.hihonor.secure.android.common.intent;

import android.content.Intent;
import android.util.Log;

public class SafeIntent extends Intent {
    private static final String TAG = "SafeIntent";

    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }

    @Override
    public String getStringExtra(String name) {
        try {
            return super.getStringExtra(name);
        } catch (RuntimeException e) {
            Log.e(TAG, "getStringExtra: " + e.getClass().getSimpleName());
            return null;
        }
    }

    @Override
    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            return super.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getBooleanExtra: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }

    @Override
    public long getLongExtra(String name, long defaultValue) {
        try {
            return super.getLongExtra(name, defaultValue);
        } catch (RuntimeException e) {
            Log.e(TAG, "getLongExtra: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }
}
