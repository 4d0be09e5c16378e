/*
 * Router-registered init hook that logs and passes the context to the PushTokenFetcher singleton
 * to start a push token request.
 */
package app.push;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.common.router.service.InitRouterService;

import log.Logger;

@Route(path = "/push/provider/init")
public class PushInitService implements InitRouterService {
    @Override
    public void init(Context context) {
        Logger.info("push module init");
        PushTokenFetcher.getInstance().init(context);
    }
}
