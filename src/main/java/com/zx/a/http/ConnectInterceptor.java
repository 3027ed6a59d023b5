/*
 * Applies the client configuration to the connection carried in the chain, copies the request
 * headers onto it and connects. It then passes the same connection on, so the next interceptor can
 * write the body and read the reply.
 */
package com.zx.a.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class ConnectInterceptor implements Interceptor {
    public final ClientConfig config;

    public ConnectInterceptor(ClientConfig config) {
        this.config = config;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealChain realChain = (RealChain) chain;
        Request request = realChain.request;
        HttpURLConnection connection = realChain.connection;

        connection.setDoInput(true);
        // Output is enabled only when there is a body, and the response step checks this flag
        // before writing.
        connection.setDoOutput(request.body != null);
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        connection.setInstanceFollowRedirects(config.followRedirects);
        connection.setUseCaches(false);
        if ("https".equalsIgnoreCase(request.url.getProtocol())) {
            // The cast holds because an https URL yields an HttpsURLConnection.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            SSLSocketFactory sslSocketFactory = config.sslSocketFactory;
            // A null factory or verifier leaves the connection's own defaults in place.
            if (sslSocketFactory != null)
                httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
            HostnameVerifier hostnameVerifier = config.hostnameVerifier;
            if (hostnameVerifier != null)
                httpsURLConnection.setHostnameVerifier(hostnameVerifier);

        }
        // Request properties must be set before connect(), since HttpURLConnection rejects them
        // once connected, so this loop has to stay ahead of the connect call.
        Map<String, String> headers = request.headers;
        if (headers != null) {
            if (headers.size() > 0) {
                Set<String> sets = headers.keySet();
                Iterator<String> iterator = sets.iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    connection.setRequestProperty(next, headers.get(next));
                }
            }
        }
        connection.connect();
        //请求添加到url连接中处理
        return realChain.proceed(request, connection);
    }


}
