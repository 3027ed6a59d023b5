/*
 * Decodes a Retrofit response body into the declared type with a Gson TypeAdapter, with one
 * fallback for the generic SinaResult wrapper. The factory must call setType after construction;
 * until then type is null and every syntax error is rethrown. The body is closed on every path,
 * whether the call returns, falls back or throws.
 */
package com.brisazo.elderwand.httpprovider.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.elderwand.httpprovider.data.SinaResult;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Converter;

/**
 * 返回值转换
 */
@NBSInstrumented
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * The call's declared return type, used only to decide whether the fallback applies.
     */
    private Type type;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // The whole body is read into a String first so the same text can be parsed a second time
        // in the fallback; OkHttp picks the charset from the Content-Type header, defaulting to
        // UTF-8.
        String responseString = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(responseString));
        try {
            return adapter.read(jsonReader);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // a SinaResult that fails with the declared type is parsed again as a plain SinaResult
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == SinaResult.class) {
                // The retry parses into the raw SinaResult class, dropping the type argument, and
                // the unchecked cast hands that object back as T.
                return (T) NBSGsonInstrumentation.fromJson(gson,responseString, SinaResult.class);
            }
            throw e;
        } finally {
            // Runs after a return, a fallback or a rethrow, so the body is closed each time.
            value.close();
        }
    }

    public void setType(Type type) {
        this.type = type;
    }
}
