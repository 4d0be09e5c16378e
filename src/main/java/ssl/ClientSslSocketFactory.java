/*
 * Builds TLS client sockets whose peer checks rely only on the trust manager passed to the
 * constructor. Every factory method forwards to the socket factory of a TLS SSLContext built once
 * in the constructor.
 */
package ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS sockets that trust what the given trust manager trusts.
 */
public class ClientSslSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory factory;

    public ClientSslSocketFactory(X509TrustManager trustManager)
            throws NoSuchAlgorithmException, KeyManagementException {
        // getInstance throws NoSuchAlgorithmException when no provider offers TLS, and init can
        // throw KeyManagementException; the constructor passes both on to the caller.
        SSLContext context = SSLContext.getInstance("TLS");
        // A null key manager array means the client presents no certificate of its own, and a null
        // SecureRandom makes JSSE use its default source.
        context.init(null, new TrustManager[] {trustManager}, null);
        factory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This layers TLS over a socket that is already connected, and with autoClose set, closing
        // the TLS socket also closes the one beneath it.
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
