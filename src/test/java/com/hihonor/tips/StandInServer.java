package com.hihonor.tips;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.hihonor.tips.common.utils.PropertyUtils;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * The content-server stand-in on a free port, with the app pointed at it over a validated network.
 * The app reads the address once, when its network classes load, so a test class using this needs
 * a sandbox of its own (a @Config(instrumentedPackages = ..) of its own) and one server for all its
 * tests.
 */
public final class StandInServer {
    private static ContentServer server;

    private StandInServer() {
    }

    /**
     * Starts the server the first time, points the app at it and marks the network validated
     *
     * @return the server
     */
    public static ContentServer get() throws IOException, ReflectiveOperationException {
        // The static field lasts for the sandbox's class loader, so every test of the class shares
        // one server and one port.
        if (server == null) {
            server = new ContentServer(0);
            server.start();
            // Static settings object. Changing it helps only before the app's network classes have
            // read the address.
            Field field = PropertyUtils.class.getDeclaredField("TIPS_PROPERTIES");
            field.setAccessible(true);
            Properties settings = (Properties) field.get(null);
            String url = "http://127.0.0.1:" + server.getPort() + "/";
            // Both the normal and the test base URL point at the server, whichever one the app
            // picks.
            settings.setProperty("PLATFORM_BASE_URL", url);
            settings.setProperty("PLATFORM_BASE_TEST_URL", url);
        }
        // Done on every call, not only when the server starts. Only internet and validated are
        // set, with no transport type.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        return server;
    }
}
