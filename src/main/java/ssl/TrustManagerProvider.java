package ssl;

import android.content.Context;

import com.hihonor.framework.common.KeyStoreTrustManager;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Gives the trust manager of the app's HTTPS connections: the certificates of the BKS trust store
 * shipped in the app's assets. Without that asset the caller keeps the platform's trust setup.
 */
public final class TrustManagerProvider {
    private static final String TRUST_STORE = "tips_trust_store.bks";

    private static final String TRUST_STORE_PASSWORD = "";

    private TrustManagerProvider() {
    }

    /**
     * A missing asset shows up as an IOException from opening it, so callers can tell it apart
     * from the key store errors that loading the file raises.
     */
    public static KeyStoreTrustManager getTrustManager(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException {
        return new KeyStoreTrustManager(context.getAssets().open(TRUST_STORE), TRUST_STORE_PASSWORD);
    }
}
