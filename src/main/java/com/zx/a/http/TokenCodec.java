/*
 * Packs a code together with device identifiers into JSON, encrypts it with the shared codec key
 * and returns the result as single-line Base64 text.
 */
package com.zx.a.http;

import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zx.module.annotation.Java2C;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@NBSInstrumented
public class TokenCodec extends BaseCodec {
    /**
     * Token编码
     */
    public static String encode(String code) throws Exception {
        // Produces {"ctx":{"lid":…,"zid":…},"code":…}, where lid is derived from the device id.
        JSONObject root = new JSONObject();
        JSONObject ctx = new JSONObject();
        ctx.put("lid", DeviceInfo.toLid(DeviceInfo.deviceId));
        ctx.put("zid", DeviceInfo.zid);
        root.put("ctx", ctx);
        root.put("code", code);
        byte[] encode = Crypto.encrypt(NBSJSONObjectInstrumentation.toString(root), BaseCodec.key, "UDID_ENC_AUTHTAG");
        // NO_WRAP keeps the Base64 output free of line breaks.
        return new String(Base64.encode(encode, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
    @Java2C.Method2C
    public native static void a(String o);
}
