package com.brisazo.elderwand.quote.support.webview;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.belromex.logutil.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WebAction {

    public WebAction() {
        this.actionType = WebActionType.None;
    }

    public JSONObject data;
    public String url;
    public WebActionType actionType;

    public static WebAction parse(String json) {
        WebAction action = new WebAction();

        try {
            JSONObject object = new JSONObject(json);
            action.actionType = WebActionType.fromCode(object.getInt("actionType"));
            if (object.has("data")) {
                action.data = object.getJSONObject("data");
                if (action.data != null && action.data.has("url")) {
                    action.url = action.data.getString("url");
                }
            }
        } catch (JSONException e) {
            LogUtil.logWithTag("", e.getMessage());
        }

        return action;
    }

    public String getDataString() {
        return this.data != null ? (!(this.data instanceof JSONObject) ? this.data.toString() : NBSJSONObjectInstrumentation.toString(this.data)) : "";
    }
}
