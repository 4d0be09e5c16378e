package com.hihonor.tips.hicar;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.common.router.service.InitRouterService;

import log.Logger;

/**
 * Start-up entry of the in-car module. The module's screens are not in this app and its
 * HiCarRouterService is found through the router, so it has nothing to set up.
 */
@Route(path = "/hicar/provider/init")
public class HiCarInitService implements InitRouterService {
    @Override
    public void init(Context context) {
        // Only logs. The router finds this class through its route path.
        Logger.info("hicar module init");
    }
}
