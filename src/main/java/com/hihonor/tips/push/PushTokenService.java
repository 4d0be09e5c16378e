/*
 * Push message service that logs once when it is constructed, then for each new push token passes
 * it to the base service and logs that a token arrived.
 */
package com.hihonor.tips.push;

import com.hihonor.push.sdk.HonorMessageService;

import log.Logger;

/**
 * 荣耀获取push的 pushToken 的service
 *
 */
public class PushTokenService extends HonorMessageService {
    public PushTokenService() {
        Logger.info("PushTokenService Start");
    }

    @Override
    public void onNewToken(String pushToken) {
        super.onNewToken(pushToken);
        Logger.info("get new token");
    }
}
