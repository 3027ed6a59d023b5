/*
 * Connects a WebView's page with native handlers through a JavaScript interface object registered
 * under the bridge name. Native calls become JSON messages run as javascript: URLs. Until
 * onPageFinished they are held in a queue; after it, each one is sent at once. Messages from the
 * page arrive on _handleMessageFromJs, either as replies matched by callbackId to a stored
 * callback, or as requests routed by handler name, with a default handler as fallback and a
 * BridgeCallback to answer with. Handlers and callbacks run on the WebView's thread through post.
 */
package com.belromex.jsbridge;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.belromex.logutil.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JsBridgeWebView 的桥：页面调用已注册的 handler，原生经 callHandler 调用页面；页面加载完成前
 * 发出的消息先排队
 */
public class JsBridgeHandler {

    /** 回复页面的一次请求 */
    public interface Callback extends JsCallback {
    }

    private final WebView webView;
    /**
     * Synchronized because entries are added by native calls and removed on the JavaScript
     * interface thread; each callback is removed when its reply arrives, so it runs at most once.
     */
    private final Map<String, JsCallback> responseCallbacks = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, JsWebChromeClient.BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Non-null means the page has not finished loading; onPageFinished sets it to null, and
     * nothing sets it back.
     */
    private List<JsMessage> queuedMessages = new ArrayList<>();
    /**
     * Incremented before use, so the first callback id carries 1.
     */
    private long callbackCounter = 0;
    private final JsWebChromeClient.BridgeHandler defaultHandler = new SuccessHandler();

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public JsBridgeHandler(WebView webView) {
        this.webView = webView;
        // The page reaches this object's @JavascriptInterface methods under the bridge name.
        webView.addJavascriptInterface(this, JsBridgeUtil.getBridgeName());
    }

    public void registerHandler(String handlerName, JsWebChromeClient.BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, JsCallback callback, String data) {
        JsMessage message = new JsMessage();
        message.setHandlerName(handlerName);
        if (callback != null) {
            callbackCounter += 1;
            // For example, the third call that has a callback gets JAVA_CB_3_ followed by the
            // uptime in milliseconds.
            String callbackId = JsBridgeUtil.nextCallbackId(callbackCounter);
            responseCallbacks.put(callbackId, callback);
            message.setCallbackId(callbackId);
        }
        message.setData(data);
        // Before the page has loaded, the message waits here; later calls go straight to the page.
        if (queuedMessages != null) {
            queuedMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /** 页面加载完成：发出排队的消息，之后直接发送 */
    public void onPageFinished() {
        if (queuedMessages != null) {
            // The list is detached first, so a callHandler made during the loop dispatches
            // directly instead of adding to the list being iterated.
            List<JsMessage> messages = queuedMessages;
            queuedMessages = null;
            for (JsMessage m : messages) {
                dispatchMessage(m);
            }
        }
    }

    /**
     * After this, replies from the page find no callback and are ignored, and every request goes
     * to the default handler.
     */
    public void release() {
        responseCallbacks.clear();
        messageHandlers.clear();
        if (queuedMessages != null) {
            queuedMessages.clear();
        }
    }

    private void dispatchMessage(JsMessage message) {
        final String script = JsBridgeUtil.buildJsCall(message.toJson());
        // loadUrl has to run on the WebView's thread; posting lets this be called from any thread.
        webView.post(() -> webView.loadUrl(script));
    }

    /** 页面发来的消息：带 callbackId 的是对原生调用的回复，否则交给对应的 handler */
    @JavascriptInterface
    public void _handleMessageFromJs(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogUtil.log("_handleMessageFromJs: " + msg);
        final JsMessage message = JsMessage.parse(msg);
        // A callbackId marks a reply to an earlier callHandler; an unknown or already used id is
        // dropped.
        if (!TextUtils.isEmpty(message.getCallbackId())) {
            final JsCallback callback = responseCallbacks.remove(message.getCallbackId());
            if (callback != null) {
                webView.post(() -> callback.callback(message.getResponseData()));
            }
            return;
        }
        // A request without a responseId gets a null callback, so its handler has nothing to
        // answer with.
        final BridgeCallback bridgeCallback = TextUtils.isEmpty(message.getResponseId())
                ? null : new BridgeCallback(message.getResponseId());
        JsWebChromeClient.BridgeHandler handler = message.getHandlerName() == null
                ? null : messageHandlers.get(message.getHandlerName());
        // An unknown or missing handler name goes to the default handler.
        final JsWebChromeClient.BridgeHandler target = handler == null ? defaultHandler : handler;
        webView.post(() -> target.handle(message.getData(), bridgeCallback));
    }

    /** 把 handler 的结果带着页面的 responseId 送回 */
    public class BridgeCallback implements Callback {
        private final String responseId;

        public BridgeCallback(String responseId) {
            this.responseId = responseId;
        }

        @Override
        public void callback(String data) {
            // The reply carries only the page's responseId and the data, with no handler name or
            // callbackId.
            JsMessage message = new JsMessage();
            message.setResponseId(responseId);
            message.setResponseData(data);
            dispatchMessage(message);
        }
    }
}
