// Stand-in for the device maker's ROM API com.hihonor.android.content.res.AnimSceneEx: animation
// scene parameters kept by the ROM. Plain Android keeps none, so every lookup finds nothing (null).
package com.hihonor.android.content.res;

import android.content.Context;

public class AnimSceneEx {
    public static Object getParameter(Context context, String sceneName, String group, String scene, String key,
        int type) {
        return null;
    }
}
