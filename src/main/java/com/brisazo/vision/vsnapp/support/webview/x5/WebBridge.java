package com.brisazo.vision.vsnapp.support.webview.x5;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.belromex.jsbridge.JsBridgeUtil;
import com.belromex.jsbridge.JsCallback;
import com.belromex.jsbridge.JsMessage;
import com.belromex.jsbridge.JsWebChromeClient;
import com.belromex.logutil.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebBridge {

    private WebView webView;
    /**
     * Keyed by ids made in sendMessage; synchronized because _handleMessageFromJs reads and
     * removes entries on the JavaScript binding thread while sendMessage adds them from the
     * caller's thread.
     */
    Map<String, JsCallback> responseCallbacks = Collections.synchronizedMap(new HashMap<>());
    /**
     * Handler names map to native handlers; a name that is missing or unregistered falls back to
     * defaultHandler.
     */
    Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Non-null until the first flush, and null afterwards; queueMessage uses null to mean
     * "dispatch now".
     */
    List<JsMessage> queuedMessages = new ArrayList<>();

    /**
     * Increases once per message that carries a callback, so ids stay distinct for the life of the
     * bridge; reset does not set it back to zero.
     */
    long callbackCounter = 0;

    /**
     * Used when no handler matches; it replies "success" only if the page asked for a reply, and
     * otherwise does nothing.
     */
    private BridgeHandler defaultHandler = new BridgeHandler() {
        @Override
        public void handleMessage(String data, BridgeCallback callback) {
            if (null != callback) {
                callback.callback("success");
            }
        }
    };

    /**
     * Static, so every bridge in the process shares the script once it has been read; an empty
     * read is not kept, and the asset is read again on the next injection.
     */
    static String bridgeScript;


    public interface BridgeHandler {
        void handleMessage(String data, BridgeCallback callback);
    }

    public WebBridge(WebView webView) {
        this.webView = webView;
        setupWebView(webView);
    }


    /**
     * Exposes this object to the page under the bridge name, which makes _handleMessageFromJs
     * callable, and appends ";YTX/" plus the chrome client's URL to the existing user agent.
     */
    private void setupWebView(WebView webView) {
        this.webView = webView;
        this.webView.addJavascriptInterface(this, JsBridgeUtil.getBridgeName());
        WebSettings settings = this.webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + ";YTX/" + JsWebChromeClient.getInstance().getUrl());
    }

    /**
     * Before the first flush, messages wait in the list; after it, they go out straight away.
     */
    private void queueMessage(JsMessage message) {
        if (queuedMessages != null) {
            queuedMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /**
     * Synchronized and static, so two bridges injecting at the same moment read the asset only
     * once. API 17+ loads the script for the JavaScript interface, and older devices load the
     * support script, which pairs with URL interception.
     */
    public static synchronized void injectBridgeScript(final WebView webView) {
        String url;
        if (!TextUtils.isEmpty(bridgeScript)) {
            url = "javascript:" + bridgeScript;
        } else {
            String script = "";
            if (Build.VERSION.SDK_INT >= 17) {
                script = JsBridgeUtil.readAsset(webView.getContext(), "WebViewJavascriptBridge.js");
            } else {
                script = JsBridgeUtil.readAsset(webView.getContext(), "WebViewJavascriptBridgeForSupport.js");
            }
            bridgeScript = script;

            url = "javascript:" + script;
        }

        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
    }


    /**
     * Serializes the message, wraps it in a JavaScript call, and posts the load so it runs on the
     * UI thread. This matters because the method is also reached from BridgeCallback on whatever
     * thread the handler replies on.
     */
    private void dispatchMessage(final JsMessage message) {
        String messageJson = message.toJson();
        LogUtil.log("dispatchMessage: " + messageJson);

        String script = JsBridgeUtil.buildJsCall(messageJson);
        webView.post(new Runnable() {
            public void run() {
                webView.loadUrl(script);
                JSHookAop.loadUrl(webView, script);
            }
        });
    }

    /**
     * Runs on the JavaScript binding thread, or on the UI thread when called from
     * shouldOverrideUrlLoading; an empty message is dropped.
     */
    @JavascriptInterface
    public void _handleMessageFromJs(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogUtil.log("_handleMessageFromJs: " + msg);
        final JsMessage message = JsMessage.parse(msg);
        // A callbackId marks the page's answer to a native sendMessage, so it is matched against
        // the stored callbacks instead of being sent to a handler.
        if (!TextUtils.isEmpty(message.getCallbackId())) {
            final String callbackId = message.getCallbackId();
            final JsCallback callback = responseCallbacks.get(callbackId);
            if (callback != null) {
                webView.post(new Runnable() {
                    public void run() {
                        callback.callback(message.getResponseData());
                    }
                });
            }
            // Removed whether or not a callback was found, so each id is answered at most once and
            // a duplicate reply is ignored.
            responseCallbacks.remove(callbackId);

        } else {
            final BridgeHandler handler;

            BridgeCallback bridgeCallback = null;
            // A responseId means the page wants an answer; without one, the handler receives a
            // null callback.
            String responseId = message.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                bridgeCallback = new BridgeCallback(responseId);
            }
            String handlerName = message.getHandlerName();
            if (!TextUtils.isEmpty(handlerName)) {
                handler = messageHandlers.get(handlerName);
            } else {
                handler = null;
            }

            BridgeHandler h = handler == null ? defaultHandler : handler;
            final BridgeCallback finalCallback = bridgeCallback;
            final String data = message.getData();
            final BridgeHandler finalH = h;
            // Posted so native handlers always run on the UI thread, whatever thread delivered the
            // message.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    finalH.handleMessage(data, finalCallback);
                }
            });
        }
    }

    public void send(String handlerName, JsCallback callback, String data) {
        sendMessage(handlerName, callback, data);
    }


    //重置
    public void reset() {
        // Drops pending callbacks and all handlers; after the first flush queuedMessages is
        // already null, so messages keep being sent directly.
        responseCallbacks.clear();
        messageHandlers.clear();
        if (queuedMessages != null) {
            queuedMessages.clear();
        }
    }

    /**
     * Called from onPageFinished. The first call sends the backlog in order and sets the queue to
     * null, so later calls do nothing and later sends, on any page, are dispatched immediately.
     */
    void flushQueuedMessages() {
        if (queuedMessages != null) {
            for (JsMessage m : queuedMessages) {
                dispatchMessage(m);
            }
            queuedMessages = null;
        }
    }


    //用于JS向前端发送消息
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A second registration under the same name replaces the first.
        messageHandlers.put(handlerName, handler);
    }


    //前端向JS发送消息的方法
    void sendMessage(String handlerName, JsCallback callback, String data) {
        // With a callback, the counter goes 0 → 1, the id from nextCallbackId(1) is stored, and it
        // is attached so the page's reply can find the callback.
        JsMessage message = new JsMessage();
        message.setHandlerName(handlerName);
        if (null != callback) {
            callbackCounter += 1;
            String callbackStr = JsBridgeUtil.nextCallbackId(callbackCounter);
            responseCallbacks.put(callbackStr, callback);
            message.setCallbackId(callbackStr);
        }
        message.setData(data);
        queueMessage(message);
    }


    /**
     * Reply handle given to native handlers. Calling it sends the data back tagged with the page's
     * responseId, and it can be called from any thread because dispatchMessage posts the load.
     */
    public class BridgeCallback implements JsCallback {
        private final String callbackId;

        public BridgeCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void callback(String data) {
            JsMessage message = new JsMessage();
            message.setResponseId(callbackId);
            message.setResponseData(data);
            dispatchMessage(message);
        }
    }

    /**
     * On API 17+ it injects the bridge once progress reaches 60, before onPageFinished.
     * bridgeInjected is never cleared, so pages loaded later through the same client rely on
     * onPageFinished injection.
     */
    public static class JsChromeClient extends WebChromeClient {
        private boolean bridgeInjected = false;

        /**
         * 覆盖这个方法,方便调试.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            LogUtil.log("console-" + cm.message() + ", line: " + cm.lineNumber());
            return super.onConsoleMessage(cm);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (Build.VERSION.SDK_INT >= 17 && newProgress >= 60 && !bridgeInjected) {
                bridgeInjected = true;
                injectBridgeScript(view);
            }
        }
    }

    /**
     * Injects the script before flushing in onPageFinished, so the page's bridge object exists
     * when the queued messages run.
     */
    @NBSInstrumented
    public static class JsWebViewClient extends NBSWebViewClient {

        protected WebBridge jsBridge;

        public JsWebViewClient(WebBridge JsWebBridge) {
            this.jsBridge = JsWebBridge;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //obtain js file from asset and inject it to webview.
            injectBridgeScript(view);

            //flush queued messages from JSBridge.
            jsBridge.flushQueuedMessages();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= 17) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            String i = Uri.decode(url);
            LogUtil.debug("shouldOverrideUrlLoading, url = " + i);
            if (i.startsWith("ytx_yy://")) {
                String content = JsBridgeUtil.extractMessage(i);
                jsBridge._handleMessageFromJs(content);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, i);
        }
    }

}
