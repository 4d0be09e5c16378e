// Stand-in for the device maker's GRS (service-address routing) SDK client
// com.hihonor.framework.network.grs.GrsClient: resolves the address of a service's key for the
// country in its GrsBaseInfo, with no network, from the app's own settings: the assets file
// tips.properties, entry "<service>/<key>/<COUNTRY>" if present, else "<service>/<key>". An address
// not found there is "".
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GrsClient {
    private static final String TAG = "GrsClient";
    private static final String ROUTES_FILE = "tips.properties";

    private final GrsBaseInfo baseInfo;
    private final Properties routes = new Properties();

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
        try (InputStream in = context.getAssets().open(ROUTES_FILE)) {
            routes.load(in);
        } catch (IOException e) {
            Log.w(TAG, "no routes: " + e.getMessage());
        }
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String route = serviceName + "/" + key;
        String url = routes.getProperty(route + "/" + baseInfo.getSerCountry());
        if (url == null) {
            url = routes.getProperty(route, "");
        }
        return url.trim();
    }
}
