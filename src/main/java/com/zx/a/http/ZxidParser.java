/*
 * Turns a JSON reply into a ZXID object for one app id, and subclasses supply the onIdReceived
 * callback.
 */
package com.zx.a.http;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.zx.sdk.api.ZXID;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public abstract class ZxidParser {
    public abstract void onIdReceived(String zxid);


    public ZXID parseZxid(String appId, String idResponse) {
        // Empty or null input returns null. Any parse failure is logged, and the ZXID is returned
        // filled up to the failing step.
        if (TextUtils.isEmpty(idResponse))
            return null;
        ZXID zxid=new ZXID();
        try {
            JSONObject root = new JSONObject(idResponse);
            // ext holds JSON as a string, so it is parsed a second time.
            String ext = root.getString("ext");
            JSONObject extObject = new JSONObject(ext);
            JSONObject aidsObject = extObject.optJSONObject("aids").optJSONObject(appId);
            String aids = aidsObject == null ? "" : NBSJSONObjectInstrumentation.toString(aidsObject);
            zxid.setAids(aids);
            JSONArray tags = extObject.optJSONArray("tags");
            String s = tags == null ? null : NBSJSONArrayInstrumentation.toString(tags);
            zxid.setTags(s);
            String zid = root.optString("zid");
            zxid.setValue(zid);
            //version-expiry
            String[] parts = zid.split("-");
            zxid.setVersion(parts[0]);
            zxid.setExpiredTime((Long.parseLong(parts[1])) * 1000);
            String openid = extObject.optString("openid");
            // Openid is left unset when it is empty or equal to OPENID_CLOSED.
            if (!TextUtils.isEmpty(openid) && !"OPENID_CLOSED".equals(openid))
                zxid.setOpenid(openid);
        } catch (Exception e) {
            Logger.log(e);

        }
        return zxid;
    }
}
