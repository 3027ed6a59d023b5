/*
 * Collects settings through chained setters and turns them into a new OkHttpClient and Retrofit in
 * build, so each call to build yields its own client. Setter order matters only for
 * addConverterFactory and addInterceptor, whose lists keep insertion order.
 */
package com.belromex.retrofit2;

import com.belromex.logutil.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds a Retrofit on its own OkHttp client: base URL, converters in the order added (the first
 * that accepts a type wins), interceptors, timeouts in seconds, RxJava 2 call adapter, and
 * a line per request and response in the log while debug is on.
 */
public class RetrofitBuilder {

    /**
     * Both timeouts start at 15 seconds unless replaced; the write timeout keeps OkHttp's default.
     */
    private static final long DEFAULT_TIMEOUT_SECONDS = 15;

    private String baseUrl;
    private boolean debug;
    private long connectTimeout = DEFAULT_TIMEOUT_SECONDS;
    private long readTimeout = DEFAULT_TIMEOUT_SECONDS;
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private List<Protocol> protocols;
    private SslConfig sslConfig;

    public RetrofitBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RetrofitBuilder setConnectTimeout(long seconds) {
        this.connectTimeout = seconds;
        return this;
    }

    public RetrofitBuilder setReadTimeout(long seconds) {
        this.readTimeout = seconds;
        return this;
    }

    public RetrofitBuilder addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public RetrofitBuilder addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public RetrofitBuilder setProtocols(List<Protocol> protocols) {
        this.protocols = protocols;
        return this;
    }

    /** A null config (or one whose socket factory failed to build) keeps the system's TLS. */
    public RetrofitBuilder setSslConfig(SslConfig sslConfig) {
        this.sslConfig = sslConfig;
        return this;
    }

    public Retrofit build() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS);
        // Interceptors run in the order added: an earlier one sees the request before a later one
        // and the response after it.
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // Null keeps OkHttp's default protocol list.
        if (protocols != null) {
            client.protocols(protocols);
        }
        // The factory and trust manager are applied only as a pair, as OkHttp takes them; the host
        // name check is replaced only when one is given.
        if (sslConfig != null && sslConfig.socketFactory != null && sslConfig.trustManager != null) {
            client.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
            if (sslConfig.hostnameVerifier != null) {
                client.hostnameVerifier(sslConfig.hostnameVerifier);
            }
        }
        if (debug) {
            // Added after all others, so it logs the request as the other interceptors left it and
            // the response code before they see the response.
            client.addInterceptor(chain -> {
                Request request = chain.request();
                LogUtil.log("OkHttp", "--> " + request.method() + " " + request.url());
                Response response = chain.proceed(request);
                LogUtil.log("OkHttp", "<-- " + response.code() + " " + request.url());
                return response;
            });
        }
        // baseUrl must be set before build; Retrofit rejects a null or malformed one.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        return builder.build();
    }
}
