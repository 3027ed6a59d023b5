package com.belromex.retrofit2;

import com.belromex.domain.ApiMethod;
import com.belromex.domain.DomainManager;
import com.belromex.logutil.LogUtil;

import java.util.HashMap;
import java.util.Map;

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

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T createService(ApiMethod method, Class<T> service) {
        String key = method.domainKey() + "#" + method + "#" + service.getName();
        Object cached = services.get(key);
        if (cached == null) {
            retrofit2.Retrofit retrofit = retrofits.get(method);
            if (retrofit == null) {
                retrofit = new RetrofitBuilder()
                        .setBaseUrl(DomainManager.getServerDomain(method))
                        .setDebug(LogUtil.isDebug())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                retrofits.put(method, retrofit);
            }
            cached = retrofit.create(service);
            services.put(key, cached);
        }
        return (T) cached;
    }

    public synchronized void clearServices() {
        services.clear();
        retrofits.clear();
    }
}
