package com.hihonor.tips.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.hihonor.tips.common.grs.TipsGrsManager;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * The content-server stand-in on a free port for the search tests, with the app pointed at it and
 * a validated Wi-Fi network (the app asks for one before each call).
 */
public final class SearchStandIn {
    private SearchStandIn() {
    }

    public static ContentServer start() throws Exception {
        ContentServer server = new ContentServer(0);
        server.start();
        // The app's test address comes from tips.properties (the stand-in's default port) into a
        // constant when TipsGrsManager loads; once it has loaded, that constant is pointed at the free port.
        Class.forName(TipsGrsManager.class.getName());
        Field address = TipsGrsManager.class.getDeclaredField("DEFAULT_API_BASE_URL_TEST");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        unsafe.putObject(unsafe.staticFieldBase(address), unsafe.staticFieldOffset(address),
                "http://127.0.0.1:" + server.getPort() + "/");

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        return server;
    }
}
