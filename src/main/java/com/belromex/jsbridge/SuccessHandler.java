/*
 * Bridge handler that ignores the resource and replies "success" when a callback is given.
 */
package com.belromex.jsbridge;

class SuccessHandler implements JsWebChromeClient.BridgeHandler {
    @Override
    public void handle(String resoure, JsBridgeHandler.BridgeCallback callback) {
        if (callback != null) {
            callback.callback("success");
        }
    }
}
