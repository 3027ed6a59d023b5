package com.brisazo.elderwand.httpprovider.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * gson类
 */
public final class GsonConverterFactory2 extends Converter.Factory {
    private final Gson gson;

    /**
     * Create an instance using a lenient {@link Gson} instance for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory2 createLenient() {
        // Lenient Gson accepts malformed JSON such as unquoted names or single quotes.
        return create3(new GsonBuilder()
                .setLenient()
                .create());
    }

    /**
     * Create an instance using {@code gson} for conversion. Encoding to JSON and
     * decoding from JSON (when no charset is specified by a header) will use UTF-8.
     */
    public static GsonConverterFactory2 create3(Gson gson) {
        return new GsonConverterFactory2(gson);
    }

    /**
     * Rejects null up front so the failure shows at setup rather than on the first request.
     */
    private GsonConverterFactory2(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                         Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Adapter is looked up once per call site type and reused by the converter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                          Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The response converter needs the declared type for its SinaResult fallback, so it is set
        // right after creation.
        GsonResponseBodyConverter<?> converter =  new GsonResponseBodyConverter<>(gson, adapter);
        // Must be set before convert runs; otherwise the fallback cast fails on a null type.
        converter.setType(type);
        return converter;
    }

}
