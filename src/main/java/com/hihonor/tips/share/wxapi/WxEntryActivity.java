package com.hihonor.tips.share.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.hihonor.tips.share.WeChatShareService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat returns after a share (declared as the app's wxapi.WXEntryActivity); the result is
 * handed to the OpenSDK and the page closes.
 */
public class WxEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The incoming intent is wrapped before super.onCreate, so everything reading getIntent
        // afterwards gets the wrapper.
        setIntent(new SafeIntent(getIntent()));

        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WeChatShareService.getAppId(), false).handleIntent(getIntent(), this);

        // The activity closes straight away without showing anything.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

    }
}
