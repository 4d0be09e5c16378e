/*
 * Accepts a TLS session only when the peer's leaf certificate passes the host name check; any
 * SSLException becomes false instead of propagating.
 */
package com.hihonor.framework.common;

import android.util.Log;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class CertificateHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String paramString, SSLSession paramSSLSession) {
        boolean result = false;
        try {
            // Index 0 is the peer's own certificate; an unverified session throws
            // SSLPeerUnverifiedException, an SSLException, which yields false.
            X509Certificate cert = (X509Certificate) paramSSLSession.getPeerCertificates()[0];
            Log.d("", "verify: certificate is : "+cert.getSubjectDN().getName());
            SslUtils.checkHostname(paramString, cert, true);
            result = true;
        } catch (SSLException sslException) {
            Log.e("", "SSLException : "+sslException.getMessage());
            result = false;
        }

        return result;
    }
}
