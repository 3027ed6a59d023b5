/*
 * Reads the schema field from a bridge JSON payload.
 */
package com.brisazo.elderwand.quote.support.webview;

import org.json.JSONException;
import org.json.JSONObject;

import com.belromex.logutil.LogUtil;

public class SchemaNavigation {
    public String schema;

    public static SchemaNavigation parse(String params) {
        SchemaNavigation sn = new SchemaNavigation();
        try {
            JSONObject jo = new JSONObject(params);
            // Bad JSON or a missing schema key is only logged, and the returned instance then
            // keeps a null schema.
            sn.schema = jo.getString("schema");
        } catch (JSONException e) {
            LogUtil.error("webview Navigation",e.getMessage());
        }
        return sn;
    }


}
