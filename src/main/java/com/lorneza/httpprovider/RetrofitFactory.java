/*
 * Builds a Retrofit instance for one server type. The base URL comes from DomainManager, protobuf
 * and Gson converters are both registered, and request logging follows LogUtil's debug flag. Each
 * call creates a new Gson and a new Retrofit.
 */
package com.lorneza.httpprovider;

import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.httpprovider.adapter.PeriodTypeAdapter;
import com.lorneza.httpprovider.config.ServerType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belromex.domain.DomainManager;
import com.belromex.logutil.LogUtil;
import com.belromex.retrofit2.RetrofitBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

public class RetrofitFactory {

    public static Retrofit create2(ServerType type) {
        // PeriodType enums travel in JSON as their protobuf number rather than through Gson's
        // default enum handling.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Service.PeriodType.class, new PeriodTypeAdapter())
                .create();
        RetrofitBuilder builder = new RetrofitBuilder();
        builder.addConverterFactory(ProtoConverterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        String baseUrl = DomainManager.getServerDomain(type);
        builder.setBaseUrl(baseUrl);
        builder.setDebug(LogUtil.isDebug());
        return builder.build();
    }

}
