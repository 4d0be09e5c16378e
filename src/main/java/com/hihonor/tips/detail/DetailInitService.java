package com.hihonor.tips.detail;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.common.router.service.InitRouterService;
import com.hihonor.tips.common.utils.PackageUtils;

/**
 * Start-up work of the detail module: listens for apps being installed or removed.
 */
@Route(path = "/detail/provider/init")
public class DetailInitService implements InitRouterService {
    @Override
    public void init(Context context) {
        // The receiver is registered with the context passed in, so it hears installs and removals
        // for as long as that context lives.
        PackageUtils.registerApkReceiver(context);
    }
}
