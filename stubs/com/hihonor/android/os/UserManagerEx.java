// Stand-in for the device maker's ROM API com.hihonor.android.os.UserManagerEx. Plain Android has no
// hidden ("privacy") space, so no user is one.
package com.hihonor.android.os;

import android.os.UserManager;

import com.hihonor.android.content.pm.UserInfoEx;

public class UserManagerEx {
    public static UserInfoEx getUserInfoEx(UserManager userManager, int userId) {
        return userManager == null ? null : new UserInfoEx(userId);
    }

    public static boolean isHwHiddenSpace(UserInfoEx userInfo) {
        return false;
    }
}
