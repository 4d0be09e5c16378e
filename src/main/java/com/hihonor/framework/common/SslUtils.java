/*
 * Decides whether a certificate covers a host name, or throws SSLException. checkHostname collects
 * the certificate's names, lower-cases both sides and hands each pair to matches; the first match
 * returns.
 */
package com.hihonor.framework.common;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

/**
 * Checks that a server certificate names the host: its DNS subject alternative names, or its
 * common name when it has none. A "*." name covers one label; with strictWithSubDomains false it
 * covers any number of labels.
 */
public class SslUtils {
    /**
     * The general-name type code for a DNS entry; each entry in the list is [type, value].
     */
    private static final int SAN_DNS = 2;

    public static void checkHostname(String host, X509Certificate cert, boolean strictWithSubDomains)
            throws SSLException {
        List<String> names = new ArrayList<>();
        try {
            if (cert.getSubjectAlternativeNames() != null) {
                for (List<?> san : cert.getSubjectAlternativeNames()) {
                    if (Integer.valueOf(SAN_DNS).equals(san.get(0))) {
                        names.add((String) san.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException("bad subject alternative names", e);
        }
        // This fallback also runs when the certificate has alternative names but none of them is a
        // DNS entry.
        if (names.isEmpty()) {
            // Example: "CN=a.example.com,O=Org" splits into "CN=a.example.com" and "O=Org", which
            // yields "a.example.com".
            for (String rdn : cert.getSubjectX500Principal().getName(X500Principal.RFC2253).split(",")) {
                if (rdn.startsWith("CN=")) {
                    names.add(rdn.substring(3));
                }
            }
        }
        // Locale.ROOT keeps lower-casing the same on every device locale.
        String target = host.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (matches(target, name.toLowerCase(Locale.ROOT), strictWithSubDomains)) {
                return;
            }
        }
        throw new SSLException("hostname " + host + " not in certificate " + names);
    }

    private static boolean matches(String host, String name, boolean strict) {
        if (!name.startsWith("*.")) {
            return host.equals(name);
        }
        String suffix = name.substring(1);
        // For "*.example.com" the suffix is ".example.com". "a.example.com" passes this check, but
        // ".example.com" and "example.com" do not.
        if (!host.endsWith(suffix) || host.length() == suffix.length()) {
            return false;
        }
        // The part before the suffix must hold no dot when strict: "a" passes, but "a.b" passes
        // only when strict is false.
        return !strict || host.substring(0, host.length() - suffix.length()).indexOf('.') < 0;
    }
}
