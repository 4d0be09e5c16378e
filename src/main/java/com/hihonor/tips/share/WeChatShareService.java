/*
 * Shares a tip's web page to WeChat: init builds and registers the OpenSDK client, and shareTo
 * turns a ShareModel into a webpage message and hands it to the WeChat app. init must run before
 * shareTo, because shareTo uses the client that init stores. A share is dropped with a toast when
 * WeChat is not installed, and only logged when the SDK refuses to send it.
 */
package com.hihonor.tips.share;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hihonor.tips.common.R;
import com.hihonor.tips.common.model.ShareModel;
import com.hihonor.tips.common.router.service.ShareRouterService;
import com.hihonor.tips.common.utils.PropertyUtils;
import com.hihonor.tips.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import log.Logger;

/**
 * Shares a tip's page to a WeChat chat or to Moments through the WeChat OpenSDK, as the app
 * registered with WeChat under the app id of the setting WECHAT_APP_ID (assets/tips.properties).
 */
@Route(path = "/share/provider/wechat")
public class WeChatShareService implements ShareRouterService {
    private static final String KEY_APP_ID = "WECHAT_APP_ID";

    private Context context;

    private IWXAPI wxApi;

    /**
     * @return the app's WeChat app id
     */
    public static String getAppId() {
        return PropertyUtils.getFromTipsProperties(KEY_APP_ID);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // The app id comes from the properties file, and the same value is used for the client and
        // its registration.
        wxApi = WXAPIFactory.createWXAPI(context, getAppId(), true);
        wxApi.registerApp(getAppId());
    }

    @Override
    public void shareTo(ShareModel shareModel) {
        // The check comes first so that no request is built when WeChat cannot receive it.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.shortToast(context, R.string.wechat_not_install);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(shareModel.getUrl()));
        message.title = shareModel.getTitle();
        message.description = shareModel.getSubtitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A "webpage" prefix plus the current time in milliseconds tags each request, so two
        // shares a moment apart get different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // Only the Moments platform goes to the timeline; every other platform value goes to a
        // single chat.
        req.scene = shareModel.getPlatform() == ShareModel.PLATFORM_WE_CHAT_MOMENTS
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A refused send is only logged; the user sees no message.
        if (!wxApi.sendReq(req)) {
            Logger.warn("share to WeChat not sent");
        }
    }
}
