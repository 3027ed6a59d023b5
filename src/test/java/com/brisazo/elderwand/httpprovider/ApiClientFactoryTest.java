/*
 * Builds the quote module's Retrofit for the GGT key and exercises its OkHttp client and its
 * response converter without touching the network. The first test clears the static sessionInfo
 * and restores it in a finally block, because every test in the process shares that field. The
 * second test passes a JSON body straight to the converter Retrofit would pick for HotStock.
 */
package com.brisazo.elderwand.httpprovider;

import static org.junit.Assert.assertEquals;

import com.brisazo.elderwand.domainconfig.JgdyViewHolderFactory;
import com.brisazo.elderwand.httpprovider.data.HotStock;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Retrofit;

/**
 * The quote module's clients as ServiceProvider builds them: their signing interceptor and their
 * converter.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientFactoryTest {

    @Test
    public void aRequestMadeBeforeTheSessionInfoGoesOut() throws Exception {
        SessionInfo saved = ApiClientFactory.sessionInfo;
        // A null sessionInfo is the state before the session arrives; the test then checks that
        // the client's own interceptor still lets a request through.
        ApiClientFactory.sessionInfo = null;
        try {
            Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.GGT);
            List<Request> sent = new ArrayList<>();
            // answers in place of the network, after the client's own interceptor
            OkHttpClient client = ((OkHttpClient) retrofit.callFactory()).newBuilder().addInterceptor(chain -> {
                sent.add(chain.request());
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create("{}", null)).build();
            }).build();
            // The URL is resolved against the Retrofit base URL, so the request has the client's
            // host plus a query parameter.
            Response response = client.newCall(new Request.Builder().url(retrofit.baseUrl().resolve("news?p=1")).build()).execute();
            assertEquals(200, response.code());
            // Exactly one request reached the end of the chain: it was neither dropped nor
            // repeated.
            assertEquals(1, sent.size());
        } finally {
            ApiClientFactory.sessionInfo = saved;
        }
    }

    @Test
    public void aHotStockReadsItsThemes() throws Exception {
        Retrofit retrofit = ApiClientFactory.createRetrofit(JgdyViewHolderFactory.GGT);
        String json = "{\"stockid\":\"sh601006\",\"themes\":[\"铁路基建\",\"一带一路\"],\"choose_date\":\"20180822\",\"rankindex\":1}";
        // Asks Retrofit for the converter it would use for a HotStock response; an empty
        // annotation array is given because no method annotations apply.
        HotStock stock = retrofit.<HotStock>responseBodyConverter(HotStock.class, new Annotation[0])
                .convert(ResponseBody.create(json, MediaType.get("application/json")));
        // themes is a JSON array, so the converter must map it to the list field with its order
        // kept.
        assertEquals(Arrays.asList("铁路基建", "一带一路"), stock.themes);
    }
}
