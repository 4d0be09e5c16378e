// Stand-in for the device maker's ROM API com.hihonor.android.content.pm.UserInfoEx: a device user.
package com.hihonor.android.content.pm;

public class UserInfoEx {
    private final int id;

    public UserInfoEx(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
