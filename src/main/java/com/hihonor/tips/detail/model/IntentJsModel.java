package com.hihonor.tips.detail.model;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.hihonor.tips.common.AppGlobal;

import java.net.URISyntaxException;

import log.Logger;

/**
 * A "try it" intent as the page sees it: its number, the app it opens and whether this device can
 * open it. The parsed intent itself stays on the native side.
 */
public class IntentJsModel {
    private String intentNum;

    private String appName;

    private boolean isAvailable;

    /**
     * Transient, so the intent is left out when the model is serialized for the page. Only the
     * number, app name and availability reach it.
     */
    private transient Intent intent;

    /**
     * Parses the intent URI and checks that an activity of this device answers it; a URI that does
     * not parse gives an unavailable model.
     */
    public static IntentJsModel parseFromIntentForward(String packageName, String intentNum, String forwardIntent) {
        IntentJsModel model = new IntentJsModel();
        model.intentNum = intentNum;
        model.appName = packageName;
        try {
            Intent intent = Intent.parseUri(forwardIntent, Intent.URI_INTENT_SCHEME);
            PackageManager packageManager = AppGlobal.getContext().getPackageManager();
            // resolveActivity gives null when no activity of this device matches, such as when the
            // app is not installed.
            model.isAvailable = intent.resolveActivity(packageManager) != null;
            model.intent = intent;
        } catch (URISyntaxException | NullPointerException e) {
            Logger.warn("bad forward intent of {}", intentNum);
        }
        return model;
    }

    public String getIntentNum() {
        return intentNum;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public Intent getIntent() {
        return intent;
    }
}
