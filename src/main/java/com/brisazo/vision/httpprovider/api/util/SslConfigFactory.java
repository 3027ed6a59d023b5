/*
 * Turns an SslCertificate into TLS settings: a socket factory, the X.509 trust manager it was
 * built with, and a host name verifier. buildSslSettings calls createSslContext, which loads
 * client keys from an optional BKS keystore and trust from optional X.509 certificates. When no
 * certificate is given it falls back to the platform default trust store, then initializes a TLS
 * SSLContext. Streams read here are closed afterwards, and any failure while building gives a null
 * SslSocketConfig instead of an exception.
 */
package com.brisazo.vision.httpprovider.api.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.brisazo.vision.httpprovider.api.SslCertificate;
import com.belromex.retrofit2.SslConfig;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfigFactory {


    @SuppressLint("CustomX509TrustManager")
    public static X509TrustManager trustAllManager = new X509TrustManager() {
        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };



    /**
     * Rejects any host name that contains neither of two allowed substrings. A host that passes
     * must still satisfy the platform default verifier for the session.
     */
    public static HostnameVerifier trustAllHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            //只允许指定域名访问，其他域名不允许访问
            if (!(hostname.contains("primary.example") || hostname.contains("partner.example"))) {
                return false;
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * String.valueOf keeps a null exception message from reaching Log.e as null.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            Log.e("ssl", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Builds the context from the key stream, the password and at most one trust stream, then
     * pairs the resulting factory and trust manager with the verifier above.
     */
    public static SslConfig buildSslSettings(SslCertificate sslCertificate) {
        // No trust stream means no trust streams, so the system store is used.
        InputStream trustStream = sslCertificate.getTrustStream();
        SslSocketConfig sslSocketConfig = createSslContext(
                sslCertificate.getKeyStream(),
                sslCertificate.getPassword(),
                trustStream == null ? new InputStream[0] : new InputStream[]{trustStream});
        return new SslConfig(sslSocketConfig.socketFactory,
                sslSocketConfig.trustManager,
                trustAllHostnameVerifier);
    }

    /**
     * Passes no preset trust manager, so buildSslContext always takes trust from the streams or
     * from the system default.
     */
    public static SslSocketConfig createSslContext(InputStream keyStream, String keyStorePass, final InputStream... trustStream) {
        return buildSslContext(null,
                keyStream, keyStorePass, trustStream);
    }


    /**
     * Any exception, including the IllegalStateException from loadTrustManagers, makes this return
     * null instead of a partly filled config.
     */
    private static SslSocketConfig buildSslContext(X509TrustManager trustManager, InputStream keyStream, String keyStorePass, final InputStream... trustStream) {
        SslSocketConfig config = new SslSocketConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(keyStream, keyStorePass);
            TrustManager[] trustManagers = loadTrustManagers(trustStream);
            if (trustManager == null){
                // This is null only when no trust streams are given; an unreadable certificate
                // throws instead.
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    // 未提供可信证书时使用系统默认的信任管理器
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    tmf.init((KeyStore) null);
                    trustManager = findX509TrustManager(tmf.getTrustManagers());
                }
            }

            // The context trusts only the chosen manager, and a null SecureRandom keeps the
            // default. The same manager is stored alongside the factory.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);

            config.socketFactory = sslContext.getSocketFactory();
            config.trustManager = trustManager;
        } catch (Exception e) {
            return null;
        }
        return config;
    }


    /**
     * 加载证书管理器
     */
    private static KeyManager[] loadKeyManagers(InputStream keyStream, String keyStorePass) {
        // Without both a stream and a password, null is returned and later handed to
        // SSLContext.init.
        if (keyStream == null || keyStorePass == null) {
            return null;
        }
        KeyManager[] keyManagers = null;
        try {
            // The same password unlocks both the BKS store and its keys. A failure is logged and
            // gives null, and finally always closes the stream.
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(keyStream, keyStorePass.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, keyStorePass.toCharArray());
            keyManagers = kmf.getKeyManagers();
        } catch (Exception e) {
            Log.e("ssl", e.getMessage());
        } finally {
            closeQuietly(keyStream);
        }
        return keyManagers;
    }


    /**
     * 加载可信任证书管理器
     */
    private static TrustManager[] loadTrustManagers(final InputStream... trustStream) {
        // A null or empty array returns null, which makes the caller use the system trust store.
        if (trustStream == null || trustStream.length <= 0){
            return null;
        }
        TrustManager[] trustManagers = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates the empty keystore that setCertificateEntry needs.
            keyStore.load(null);

            int index = 0;
            for (InputStream eachTrustStream : trustStream){
                Certificate cert = cf.generateCertificate(eachTrustStream);
                // Aliases are stream positions, so two streams give entries "0" and "1".
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
                if (eachTrustStream != null) {
                    try {
                        eachTrustStream.close();
                    } catch (IOException e) {
                        Log.e("ssl", e.getMessage());
                    }
                }
            }

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            trustManagers = tmf.getTrustManagers();
        } catch (Exception e) {
            Log.e("ssl", e.getMessage());
            // Rethrowing keeps an unreadable certificate from ever falling back to the system
            // trust store.
            throw new IllegalStateException(e);
        } finally {
            // This also closes streams the loop never reached after a parse failure.
            for (InputStream eachTrustStream : trustStream) {
                closeQuietly(eachTrustStream);
            }
        }
        return trustManagers;
    }

    /**
     * Both fields are set together, and only on success.
     */
    public static class SslSocketConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
