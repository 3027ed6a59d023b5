/*
 * Builds and caches Retrofit service clients, and gives each one an interceptor that rewrites the
 * URL through DomainManager, then adds provider headers and an MD5 sign. The sign comes from the
 * request's query and body parameters. parseQueryInto gathers them in order into a LinkedHashMap.
 * computeSign serialises that map to JSON and appends the comma-joined keys and a fixed salt. md5
 * then hashes the whole string. Shared static state (gson, debugEnabled, paramsProvider) is read
 * when a client is built or a request is sent, so setDebugEnabled must run before the first getter
 * to affect base URLs.
 */
package com.belromex.stock.chart.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.belromex.domain.DomainManager;
import com.belromex.retrofit2.RetrofitBuilder;
import com.belromex.stock.chart.json.BooleanTypeAdapter;
import com.belromex.stock.chart.json.DateTimeAdapter;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okio.BufferedSink;
import okio.Okio;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@NBSInstrumented
public class ApiClient {

    /**
     * Shared converter: DateTime values go through DateTimeAdapter, and both Boolean and boolean
     * use one BooleanTypeAdapter instance; the getters pass it to every client they build.
     */
    public static Gson gson;
    /**
     * Chooses between the dev and release maps in ApiHosts and is handed to RetrofitBuilder; it is
     * read only when a client is first built.
     */
    private static boolean debugEnabled;
    /**
     * Both cached clients are built on first access and reused after that, so a later
     * setDebugEnabled does not change them.
     */
    private static TransactionService transactionApi;
    private static SinaMoneyService sinaMoneyApi;

    /**
     * Queried on every request, and each returned entry is added as a request header; a null
     * provider or a null or empty map adds nothing.
     */
    public static ParamsProvider paramsProvider;

    static {
        BooleanTypeAdapter booleanTypeAdapter = new BooleanTypeAdapter();
        gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeAdapter())
                .registerTypeAdapter(Boolean.class, booleanTypeAdapter)
                .registerTypeAdapter(boolean.class, booleanTypeAdapter)
                .create();
    }

    public interface ParamsProvider {
        Map<String, String> getParams();
    }

    private static Interceptor signInterceptor() {
        return new Interceptor() {
            // Returns a copy of the request's headers with provider entries and a sign header
            // appended; Headers.Builder.add keeps existing values, so a repeated key is sent
            // twice.
            private Headers signedUrl(Request request) {
                Headers old = request.headers();

                if (old != null) {
                    Headers.Builder newUrlBuilder = old.newBuilder();

                    if (paramsProvider != null) {
                        Map<String, String> params = paramsProvider.getParams();
                        if (params != null && !params.isEmpty()) {
                            Set<String> keys = params.keySet();
                            for (String key : keys) {
                                newUrlBuilder.add(key, params.get(key));
                            }
                        }
                    }

                    // The sign covers the original request's query and body, not the rewritten
                    // URL; a null or empty sign, which is what any failure gives, means no sign
                    // header is sent.
                    String sign = computeSign(request);
                    if (!TextUtils.isEmpty(sign)) {
                        newUrlBuilder.add("sign", sign);
                    }
                    return newUrlBuilder.build();
                }
                return old;
            }

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                Request.Builder newRequest = request.newBuilder();
                // The host goes where the environment switch points at the time of the request.
                newRequest.url(DomainManager.toLocal(request.url().toString()));
                // Headers are replaced wholesale by the signed set built from the original
                // request.
                newRequest.headers(signedUrl(request));
                return chain.proceed(newRequest.build());
            }
        };
    }

    /**
     * Runs the string through a dummy-host Uri so Android decodes it. Names come in order of first
     * appearance, a repeated name keeps only its first value, and a name with no value maps to an
     * empty string. A key already in the map is overwritten in place and keeps its position.
     */
    private static void parseQueryInto(LinkedHashMap<String, Object> map, String query) {
        if (!TextUtils.isEmpty(query)) {
            Uri uri = Uri.parse("http://127.0.0.1?" + query);
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                String value = uri.getQueryParameter(name);
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                map.put(name, value);
            }
        }
    }

    /**
     * A null gson2 falls back to Gson defaults, which lack the DateTime and Boolean adapters.
     */
    private static Retrofit buildRetrofit(String baseUrl, Gson gson2) {
        GsonConverterFactory factory;
        if (gson2 != null) {
            factory = GsonConverterFactory.create(gson2);
        } else {
            factory = GsonConverterFactory.create();
        }

        final RetrofitBuilder builder = new RetrofitBuilder();

        builder.setBaseUrl(baseUrl);
        builder.setDebug(debugEnabled);
        builder.setConnectTimeout(30);
        builder.setReadTimeout(30);
        builder.addConverterFactory(factory);
        builder.addInterceptor(signInterceptor());
        return builder.build();
    }

    /**
     * Writes the body into an Okio buffer and reads it back as UTF-8; the text is taken from the
     * sink's buffer before close, so the backing stream is never read.
     */
    private static String bodyToString(final RequestBody request) throws IOException {
        final BufferedSink buffer = Okio.buffer(Okio.sink(new ByteArrayOutputStream()));
        request.writeTo(buffer);
        String s = buffer.buffer().readString(Charset.forName("utf-8"));
        buffer.close();
        return s;
    }

    /**
     * Example: query a=1&b=2 with body b=3&c= gives the map {a:1, b:3, c:""}, the JSON
     * {"a":"1","b":"3","c":""} and the keys a,b,c. The sign is md5 of JSON + keys + salt. With no
     * parameters, the input is {} followed by the salt. Any exception returns null.
     */
    private static String computeSign(Request r) {
        try {
            HttpUrl url = r.url();

            if (url == null) {
                return null;
            }

            String oldQuery = url.encodedQuery();
            LinkedHashMap<String, Object> query = new LinkedHashMap<>();

            if (!TextUtils.isEmpty(oldQuery)) {
                parseQueryInto(query, oldQuery);
            }

            final RequestBody body = r.body();

            if (body != null) {
                String bodyString = bodyToString(body);
                if (!TextUtils.isEmpty(bodyString)) {
                    parseQueryInto(query, bodyString);
                }
            }

            String json = "{}";
            String keys = "";
            if (!query.isEmpty()) {
                // HTML escaping is off, so characters such as <, >, = and & appear literally in
                // the signed JSON; turning it on would change every sign.
                Gson gson3 = new GsonBuilder().disableHtmlEscaping().create();
                json = NBSGsonInstrumentation.toJson(gson3, query);
                keys = Joiner.on(",").join(query.keySet());
            }

            // Any change to this order (JSON, then keys, then salt) or to the salt changes every
            // sign.
            String signStr = json + keys + "YOUR_SIGN_SALT";

            return md5(signStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Built on the first call from the base URL for the SinaMoneyService key in the map that
     * debugEnabled selects.
     */
    public static SinaMoneyService getSinaMoneyApi() {
        if (sinaMoneyApi != null) {
            return sinaMoneyApi;
        }
        sinaMoneyApi = buildRetrofit(ApiHosts.getBaseUrl(debugEnabled, SinaMoneyService.class.getSimpleName()), gson).create(SinaMoneyService.class);
        return sinaMoneyApi;
    }

    public static TransactionService getTransactionApi() {
        if (transactionApi != null) {
            return transactionApi;
        }
        transactionApi = buildRetrofit(ApiHosts.getBaseUrl(debugEnabled, TransactionService.class.getSimpleName()), gson).create(TransactionService.class);
        return transactionApi;
    }


    /**
     * Returns 32 lowercase hex characters. Each byte is masked to 0..255 and padded, so byte 0x0A
     * becomes "a" and then "0a". Empty or null input, or a missing MD5 provider, gives an empty
     * string. getBytes uses the platform default charset.
     */
    public static String md5(String s) {
        if(TextUtils.isEmpty(s)){
          return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md.digest(s.getBytes());
            String ret = "";
            for (byte b : messageDigest) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                ret += hex;
            }
            return ret;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Call this before the first getSinaMoneyApi or getTransactionApi; cached clients keep the
     * value they were built with.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

}
