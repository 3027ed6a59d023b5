/*
 * Builds a Retrofit client for one API key, with its base URL from DomainManager, a lenient Gson
 * converter and the debug flag from LogUtil. For every key except BDDWZ it adds an OkHttp
 * interceptor, which appends common headers and a signature to each outgoing request. The
 * interceptor reads those headers from the static sessionInfo on each request, so setSessionInfo
 * must run before the first signed call. If sessionInfo is still null, buildHeaders throws,
 * buildRequestHeaders catches the exception and returns null, and the request goes out with only
 * its own headers.
 */
package com.brisazo.elderwand.httpprovider;

import android.text.TextUtils;

import com.brisazo.elderwand.domainconfig.JgdyViewHolderFactory;
import com.brisazo.elderwand.httpprovider.gson.GsonConverterFactory2;
import com.brisazo.elderwand.httpprovider.util.SignUtils;
import com.belromex.domain.DomainManager;
import com.belromex.logutil.LogUtil;
import com.belromex.retrofit2.RetrofitBuilder;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Retrofit;

public class ApiClientFactory {

    /**
     * Every client built here shares this field and reads it on each request, on whatever thread
     * OkHttp runs the interceptor.
     */
    static SessionInfo sessionInfo;

    private static Interceptor createSigningInterceptor(final JgdyViewHolderFactory env) {
        return new Interceptor() {

            // The common parameters and the signature go out as HTTP headers.
            private Headers buildSignedUrl(Request headLineRequest) {
                Headers targetUrl = headLineRequest.headers();
                if (targetUrl != null) {
                    // Headers.Builder.add appends rather than replaces, so if the request already
                    // has a header of the same name, that header ends up with a second value.
                    Headers.Builder builder = targetUrl.newBuilder();
                    // Can be null when building failed; the request then keeps its own headers.
                    HashMap<String, String> params = buildRequestHeaders(headLineRequest, env);
                    if (params != null) {
                        for (String key : params.keySet()) {
                            builder.add(key, params.get(key));
                        }
                    }

                    return builder.build();
                }

                return targetUrl;
            }

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request originRequest = chain.request();

                Request.Builder builder = originRequest.newBuilder();
                // Replaces the whole header set with the built one, which holds the original
                // headers plus the additions.
                builder.headers(buildSignedUrl(originRequest));

                return chain.proceed(builder.build());
            }
        };
    }

    /**
     * Each call builds a new Retrofit instance and reads the base URL from DomainManager only
     * once, so a client built earlier keeps its old address.
     */
    public static Retrofit createRetrofit(JgdyViewHolderFactory env) {
        RetrofitBuilder builder = new RetrofitBuilder();
        builder.addConverterFactory(GsonConverterFactory2.createLenient());

        builder.setBaseUrl(DomainManager.getDomain(env));

        builder.setDebug(LogUtil.isDebug());
        if (env != JgdyViewHolderFactory.BDDWZ) {
            // BDDWZ 请求不添加公共请求头和签名
            builder.addInterceptor(createSigningInterceptor(env));
        }

        return builder.build();
    }

    /**
     * Puts the fixed clienttype and platform values and the session values into a map. The token
     * goes in only when it is non-empty and the key is neither Sina key. EWD_USER and EWD_UPLOAD
     * return before signing, so they carry the token but no sign header.
     */
    private static HashMap<String, String> buildHeaders(String query, Object body, JgdyViewHolderFactory env) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("clienttype", "android");
        headers.put("marketType", sessionInfo.getMarketType());
        headers.put("appVersion", sessionInfo.getAppVersion());
        headers.put("deviceToken", sessionInfo.getDeviceToken());
        headers.put("platform", "ELDERWAND");

        // 新浪公开接口不携带用户 token
        if (!TextUtils.isEmpty(sessionInfo.getToken())
                && env != JgdyViewHolderFactory.SINA_TOUZI
                && env != JgdyViewHolderFactory.SINA_SUGGEST) {
            headers.put("token", sessionInfo.getToken());
        }
        if (env == JgdyViewHolderFactory.EWD_USER) {
            return headers;
        }
        if (env == JgdyViewHolderFactory.EWD_UPLOAD) {
            return headers;
        }

        // Signs query plus body string; an empty result leaves sign out instead of sending a blank
        // value.
        String sign = SignUtils.sign("SIGN_SECRET_PLACEHOLDER", query, body);
        if (!TextUtils.isEmpty(sign)) {
            headers.put("sign", sign);
        }
        return headers;
    }

    private static HashMap<String, String> buildRequestHeaders(Request request, JgdyViewHolderFactory env) {
        HashMap<String, String> headers = null;
        try {
            HttpUrl url = request.url();
            if (url == null) {
                return null;
            }
            // encodedQuery is null when the URL has no query, and that null is passed to
            // SignUtils.sign unchanged.
            String query = url.encodedQuery();
            RequestBody body = request.body();
            String requestBody = null;
            if (body != null) {
                requestBody = SignUtils.requestBodyToString(body);
            }
            headers = buildHeaders(query, requestBody, env);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return headers;
    }

    /**
     * Also applies to clients that are already built, since the interceptor reads the static field
     * on each request.
     */
    public static void setSessionInfo(SessionInfo info) {
        sessionInfo = info;
    }

}
