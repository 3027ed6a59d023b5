/*
 * Builds a JSON string of the form {"code":…,"message":…}; if a put throws, the error is ignored
 * and whatever was added so far is serialized.
 */
package com.zx.a.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class ErrorJson {
    public static String errorJson(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", msg);
        } catch (Exception ignored) {

        }

        return NBSJSONObjectInstrumentation.toString(json);
    }
}
