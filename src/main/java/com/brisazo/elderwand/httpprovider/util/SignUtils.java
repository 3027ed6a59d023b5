/*
 * Builds request signatures. Query and body parameters, given either as a LinkedHashMap or as a
 * form-encoded string, are merged into one ordered map. The map is serialized to JSON, the
 * comma-joined key names and the salt are appended, and md5 hashes the result into lowercase hex.
 * parseQuery turns encoded strings into map entries for sign, and requestBodyToString renders an
 * OkHttp request body as UTF-8 text.
 */
package com.brisazo.elderwand.httpprovider.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.belromex.logutil.LogUtil;

import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Set;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;

@NBSInstrumented
public class SignUtils {

    /**
     * 将param中的查询参数加入values
     */
    public static void parseQuery(LinkedHashMap<String, Object> values, String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // The dummy host makes the URI hierarchical so its query can be parsed. '+' is escaped
        // first because getQueryParameter decodes '+' as a space, so "a=1+2" yields "1+2" rather
        // than "1 2".
        Uri lUri = Uri.parse("http://127.0.0.1?" + param.replaceAll("\\+", "%2B"));
        // Names come back as a set and getQueryParameter returns the first value, so "k=1&k=2"
        // stores only "1". A key with no value, as in "b=", is stored as an empty string.
        Set<String> lKeys = lUri.getQueryParameterNames();
        for (String key : lKeys) {
            String value = lUri.getQueryParameter(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            values.put(key, value);
        }
    }

    public static String requestBodyToString(RequestBody requestBody)
            throws IOException {
        BufferedSink lSink = Okio.buffer(Okio.sink(new ByteArrayOutputStream()));
        requestBody.writeTo(lSink);
        Buffer lBuffer = lSink.buffer();
        String lRequestBody = lBuffer.readString(Charset.forName("utf-8"));
        lSink.close();
        return lRequestBody;
    }

    /**
     * 根据请求参数和salt生成签名
     */
    public static String sign(String salt, Object query, Object body) {
        try {
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            //1.查询参数收集成params
            if (query instanceof LinkedHashMap<?, ?>) {
                // A map query becomes the working map itself, so body entries added below also
                // land in the caller's map. A string query is parsed into a fresh map.
                params = (LinkedHashMap<String, Object>) query;
            } else {
                if (!TextUtils.isEmpty((String) query)) {
                    parseQuery(params, (String) query);
                }
            }
            //2.请求体参数收集成params
            if (body instanceof LinkedHashMap<?, ?>) {
                params.putAll((LinkedHashMap<String, Object>) body);
            } else {
                if (!TextUtils.isEmpty((String) body)) {
                    parseQuery(params, (String) body);
                }
            }
            //3.将params转化成json字符串和签名字段
            String requestQueryParams = "{}";
            String signItems = "";
            if (!params.isEmpty()) {
                // HTML escaping is off so characters such as '=' or '<' stay literal in the JSON
                // instead of becoming unicode escapes, which would change the hashed text.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                requestQueryParams = NBSGsonInstrumentation.toJson(gson, params);

                // 获取keyset，用,连接起来
                signItems = Joiner.on(",").join(params.keySet());
            }

            //4.生成进行签名的字符串
            String signStr = new StringBuilder().append(requestQueryParams).append(signItems).append(salt).toString();
            // Example: params {a=1, b=x} with salt "s" give signStr {"a":"1","b":"x"}a,bs. With no
            // params the text is "{}" followed by the salt.
            String sign = md5(signStr);
            LogUtil.debug("----", "signStr: " + signStr + ", sign: " + sign);
            return sign;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        try {
            byte[] arrayOfByte = MessageDigest.getInstance("MD5").digest(
                    paramString.getBytes());
            String str = "";
            for (int i = 0; i < arrayOfByte.length; ++i) {
                String tempStr = Integer
                        .toHexString(arrayOfByte[i] & 0xFF);
                // Masking with 0xFF keeps each byte in 0..255, and a single digit is padded, so
                // byte 10 gives "0a" and the digest is always 32 hex characters.
                if (tempStr.length() == 1) {
                    tempStr = "0" + tempStr;
                }
                str = str + tempStr;
            }
            return str;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
