/*
 * Gives the app GRS service addresses through a single shared client, which saveGrsBaseInfo
 * replaces on each call. Lookups read whichever client is current.
 */
package grs;

import android.content.Context;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;
import com.hihonor.framework.network.grs.local.model.CountryCodeBean;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * The app's access to GRS: saveGrsBaseInfo sets up the client for the app and country; until then
 * every address is "".
 */
public final class GrsUtils {
    /**
     * The field is volatile so that a client saved on one thread is seen by lookups on other
     * threads.
     */
    private static volatile GrsClient client;

    private GrsUtils() {
    }

    public static CountryCodeBean getCountryCodeBean(Context context) {
        return new CountryCodeBean(context);
    }

    public static void saveGrsBaseInfo(Context context, GrsBaseInfo baseInfo) {
        client = new GrsClient(context, baseInfo);
    }

    public static String fetchUrl(String serviceName, String key) {
        GrsClient current = client;
        // The field is read once into a local, so a concurrent save cannot swap the client between
        // the null check and the call.
        return current == null ? "" : current.synGetGrsUrl(serviceName, key);
    }

    public static void fetchUrlAsync(String serviceName, String key, Consumer<String> callback) {
        // The lookup runs on the common fork-join pool, and the callback runs on a pool thread,
        // not the caller's.
        CompletableFuture.supplyAsync(() -> fetchUrl(serviceName, key)).thenAccept(callback);
    }
}
