// Stand-in for the device maker's ROM API com.hihonor.android.app.ActivityManagerEx: plain Android
// shows no free-form (floating) windows to an app.
package com.hihonor.android.app;

public class ActivityManagerEx {
    public static boolean isFreeFormVisible() {
        return false;
    }
}
