package com.hihonor.tips.common.utils;

import router.RouterServiceLocator;

public final class GlobalInitUtils {
    private GlobalInitUtils() {
    }

    /**
     * dispatchAll For most init , let's do it here
     */
    public static void dispatchAllInitRouteService() {
        // Each module's init provider is triggered in this order through the router.
        RouterServiceLocator.getInstance().build("/detail/provider/init").navigation();
        RouterServiceLocator.getInstance().build("/me/provider/init").navigation();
        RouterServiceLocator.getInstance().build("/push/provider/init").navigation();
        RouterServiceLocator.getInstance().build("/hicar/provider/init").navigation();
    }
}
