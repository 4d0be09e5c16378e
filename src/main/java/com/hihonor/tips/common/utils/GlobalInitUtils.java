/*
 * Asks ARouter to navigate to four provider paths, one after another in a fixed order. The
 * returned objects are discarded, so only the side effects of resolving each path matter.
 */
package com.hihonor.tips.common.utils;

import com.alibaba.android.arouter.launcher.ARouter;

public final class GlobalInitUtils {
    private GlobalInitUtils() {
    }

    /**
     * dispatchAll For most init , let's do it here
     */
    public static void dispatchAllInitRouteService() {
        ARouter.getInstance().build("/detail/provider/init").navigation();
        ARouter.getInstance().build("/me/provider/init").navigation();
        ARouter.getInstance().build("/push/provider/init").navigation();
        ARouter.getInstance().build("/hicar/provider/init").navigation();
    }
}
