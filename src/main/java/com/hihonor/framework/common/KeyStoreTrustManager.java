/*
 * Builds an X509 trust manager from a BKS trust store read from a stream with a password, then
 * answers trust checks by delegating to the platform trust managers that store produced. The
 * constructor fills the trustManagers list once; if loading fails the list stays empty and every
 * later check throws CertificateException rather than accepting. Client and server checks go only
 * to the first collected manager, while accepted issuers are merged from all of them.
 */
package com.hihonor.framework.common;

import com.hihonor.tips.base.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class KeyStoreTrustManager implements X509TrustManager {
    /**
     * Filled only by the constructor; empty means the store could not be loaded.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList<>();

    public KeyStoreTrustManager(InputStream in, String trustpwd) throws IllegalArgumentException {
        // Null input is rejected up front, whereas a wrong password or corrupt store is logged
        // below and leaves the list empty.
        if (in == null || trustpwd == null) {
            throw new IllegalArgumentException("inputstream or trustpwd is null");
        }
        System.currentTimeMillis();
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            KeyStore trustStore = KeyStore.getInstance("bks");
            trustStore.load(in, trustpwd.toCharArray());
            trustManagerFactory.init(trustStore);
            TrustManager[] trustManagerArray = trustManagerFactory.getTrustManagers();
            for (int i = 0; i < trustManagerArray.length; i++) {
                TrustManager trustManager = trustManagerArray[i];
                if (trustManager instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) trustManager);
                }
            }
        } catch (CertificateException | IOException | NoSuchAlgorithmException | KeyStoreException e) {
            Logger.logError("SecureX509TrustManager", "loadInputStream exception:" + e.getMessage());
        } finally {
            // The stream is closed here on both success and failure, so callers must not reuse it
            // after construction.
            StreamUtils.closeQuietly(in);
        }

    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if(trustManagers.isEmpty()){
            throw new CertificateException("checkClientTrusted CertificateException");
        }
        // Only the first collected manager is consulted; its CertificateException passes straight
        // to the caller.
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if(trustManagers.isEmpty()){
            throw new CertificateException("checkServerTrusted CertificateException");
        }
        trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            ArrayList<X509Certificate> x509Certificates = new ArrayList<>();
            for (X509TrustManager x509TrustManager : trustManagers) {
                x509Certificates.addAll(Arrays.asList(x509TrustManager.getAcceptedIssuers()));
            }
            // Issuers from every manager are concatenated, so managers with 3 and 2 issuers give
            // 5; any failure returns an empty array.
            X509Certificate[] certificates = new X509Certificate[x509Certificates.size()];
            return x509Certificates.toArray(certificates);
        } catch (Exception e) {
            Logger.logError("SecureX509TrustManager", "getAcceptedIssuers exception : " + e.getMessage());
        }
        return new X509Certificate[0];
    }

}
