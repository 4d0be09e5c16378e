// Stand-in for the device maker's ROM API com.hihonor.android.magicwin.HwMagicWindowManagerEx:
// plain Android has no "magic window" (split app pages), so it is on for no app.
package com.hihonor.android.magicwin;

import android.os.RemoteException;

public class HwMagicWindowManagerEx {
    public static boolean getHwMagicWinEnabled(String appId) throws RemoteException {
        return false;
    }
}
