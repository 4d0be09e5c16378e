// Stand-in for the device maker's ROM API com.hihonor.android.os.UserHandleEx: the user id of a uid,
// as Android derives it (uid / 100000).
package com.hihonor.android.os;

import android.os.Process;

public class UserHandleEx {
    private static final int PER_USER_RANGE = 100000;

    public static int getUserId(int uid) {
        return uid / PER_USER_RANGE;
    }

    public static int myUserId() {
        return getUserId(Process.myUid());
    }
}
