/*
 * Holds one bridge message as five optional string fields and converts it to and from JSON text.
 * toJson writes only the fields that are set. parse fills a new message key by key through text.
 * Each field is a plain nullable string, so null means the key was absent or held JSON null.
 */
package com.belromex.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生与页面之间的一条消息，JSON 字段与 WebViewJavascriptBridge.js 一致：
 * handlerName、data、callbackId（原生等待回复）、responseId、responseData
 */
public class JsMessage {
    private String handlerName;
    private String data;
    private String callbackId;
    private String responseId;
    private String responseData;

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so a message with only handlerName and data set becomes an
            // object with just those two keys.
            object.putOpt("handlerName", handlerName);
            object.putOpt("data", data);
            object.putOpt("callbackId", callbackId);
            object.putOpt("responseId", responseId);
            object.putOpt("responseData", responseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /** 不是 JSON 的内容得到一条空消息 */
    public static JsMessage parse(String json) {
        JsMessage message = new JsMessage();
        try {
            JSONObject object = new JSONObject(json);
            message.handlerName = text(object, "handlerName");
            message.data = text(object, "data");
            message.callbackId = text(object, "callbackId");
            message.responseId = text(object, "responseId");
            message.responseData = text(object, "responseData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    private static String text(JSONObject object, String key) {
        // isNull is true for both a missing key and JSON null. Any other value becomes its
        // toString, so a number 5 gives "5" and a nested object gives its JSON text.
        return object.isNull(key) ? null : object.opt(key).toString();
    }

    public String getHandlerName() { return handlerName; }
    public void setHandlerName(String handlerName) { this.handlerName = handlerName; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public String getResponseId() { return responseId; }
    public void setResponseId(String responseId) { this.responseId = responseId; }
    public String getResponseData() { return responseData; }
    public void setResponseData(String responseData) { this.responseData = responseData; }
}
