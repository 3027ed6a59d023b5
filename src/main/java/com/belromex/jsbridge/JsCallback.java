/*
 * Single-method callback that receives the returned data as one string.
 */
package com.belromex.jsbridge;

/**
 * js消息回调
 */
public interface JsCallback {

    void callback(String returnData);

}
