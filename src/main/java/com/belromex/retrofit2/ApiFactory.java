/*
 * Builds and caches Retrofit service proxies per server. createService builds one Retrofit per
 * ApiMethod on first use, using the debug, protocol, TLS and interceptor settings held at that
 * moment, and caches it with each proxy. Settings changed later reach only Retrofits built after
 * clearServices empties both caches. Every public method is synchronized on the single instance,
 * so the maps are read and written under one lock.
 */
package com.belromex.retrofit2;

import com.belromex.domain.ApiMethod;
import com.belromex.domain.DomainManager;
import com.belromex.logutil.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates Retrofit services for the server of an {@link ApiMethod}: the base URL comes from
 * {@link DomainManager}, one Retrofit per server and one service per interface are kept until
 * {@link #clearServices()} (an environment switch).
 */
public class ApiFactory {

    private static final ApiFactory INSTANCE = new ApiFactory();

    private final Map<ApiMethod, retrofit2.Retrofit> retrofits = new HashMap<>();
    private final Map<String, Object> services = new HashMap<>();
    private final List<Interceptor> appInterceptors = new ArrayList<>();
    private final Map<ApiMethod, List<Interceptor>> apiInterceptors = new HashMap<>();
    private final Map<String, SslConfig> sslConfigs = new HashMap<>();
    private boolean debug = LogUtil.isDebug();
    private List<Protocol> protocols;

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T createService(ApiMethod method, Class<T> service) {
        // The key includes the interface name, so two interfaces on the same ApiMethod share one
        // Retrofit but get their own proxies.
        String key = method.domainKey() + "#" + method + "#" + service.getName();
        Object cached = services.get(key);
        if (cached == null) {
            retrofit2.Retrofit retrofit = retrofits.get(method);
            if (retrofit == null) {
                // The base URL is read once per server; a later change in DomainManager reaches
                // calls only after clearServices.
                String baseUrl = DomainManager.getServerDomain(method);
                RetrofitBuilder builder = new RetrofitBuilder()
                        .setBaseUrl(baseUrl)
                        .setDebug(debug)
                        .setProtocols(protocols)
                        .setSslConfig(sslConfigFor(baseUrl))
                        .addConverterFactory(GsonConverterFactory.create());
                // the app's interceptors run first on every server, then the server's own
                for (Interceptor interceptor : appInterceptors) {
                    builder.addInterceptor(interceptor);
                }
                List<Interceptor> own = apiInterceptors.get(method);
                if (own != null) {
                    for (Interceptor interceptor : own) {
                        builder.addInterceptor(interceptor);
                    }
                }
                retrofit = builder.build();
                retrofits.put(method, retrofit);
            }
            cached = retrofit.create(service);
            services.put(key, cached);
        }
        return (T) cached;
    }

    public synchronized void setDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized void setProtocols(List<Protocol> protocols) {
        this.protocols = protocols;
    }

    /** Added to the clients of every server; clients already built keep theirs until clearServices. */
    public synchronized void addAppInterceptors(List<Interceptor> interceptors) {
        appInterceptors.addAll(interceptors);
    }

    public synchronized void addApiInterceptors(ApiMethod method, List<Interceptor> interceptors) {
        // Lists only grow; adding the same interceptor twice makes it run twice.
        List<Interceptor> list = apiInterceptors.get(method);
        if (list == null) {
            list = new ArrayList<>();
            apiInterceptors.put(method, list);
        }
        list.addAll(interceptors);
    }

    /** TLS settings for the servers whose base URL starts with the given address. */
    public synchronized void putSslConfig(String baseUrl, SslConfig sslConfig) {
        sslConfigs.put(baseUrl, sslConfig);
    }

    /**
     * Returns the config of the first stored prefix the URL starts with, in HashMap iteration
     * order; null when none match or the URL is null, which leaves the system TLS.
     */
    private SslConfig sslConfigFor(String baseUrl) {
        for (Map.Entry<String, SslConfig> entry : sslConfigs.entrySet()) {
            if (baseUrl != null && baseUrl.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    public synchronized void clearServices() {
        // Clearing only services would keep old Retrofits with their old URLs and interceptors;
        // both go so the next createService rebuilds from current settings.
        services.clear();
        retrofits.clear();
    }
}
