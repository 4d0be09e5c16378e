package com.hihonor.tips.share.wxapi;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.hihonor.secure.android.common.intent.SafeIntent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxEntryActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The incoming intent is wrapped before super.onCreate, so everything reading getIntent
        // afterwards gets the wrapper.
        setIntent(new SafeIntent(getIntent()));

        super.onCreate(savedInstanceState);

        // The activity closes straight away without showing anything.
        finish();
    }

    public void onReq(BaseReq req) {

    }

    public void onResp(BaseResp resp) {

    }
}
