package com.hihonor.tips.me;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.common.router.service.InitRouterService;

import log.Logger;

/**
 * Start-up entry of the "me" (settings) module. The module's screens are not in this app, so it
 * has nothing to set up.
 */
@Route(path = "/me/provider/init")
public class MeInitService implements InitRouterService {
    @Override
    public void init(Context context) {
        // Only logs. The router finds this class through its route path.
        Logger.info("me module init");
    }
}
