package com.belromex.retrofit2;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of one server: socket factory, trust manager and host name check, handed to
 * its OkHttp client.
 */
public class SslConfig {

    public final SSLSocketFactory socketFactory;
    public final X509TrustManager trustManager;
    public final HostnameVerifier hostnameVerifier;

    public SslConfig(SSLSocketFactory socketFactory, X509TrustManager trustManager, HostnameVerifier hostnameVerifier) {
        this.socketFactory = socketFactory;
        this.trustManager = trustManager;
        this.hostnameVerifier = hostnameVerifier;
    }
}
