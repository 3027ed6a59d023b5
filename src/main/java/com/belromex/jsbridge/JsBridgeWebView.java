/*
 * Gives each WebView its own JsBridgeHandler, built during construction, and forwards handler
 * registration, script calls and release to it. Both constructors pass the context through
 * wrapContext before the WebView super constructor runs.
 */
package com.belromex.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JsBridgeWebView extends WebView {
    private JsBridgeHandler bridge;
    public JsBridgeWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
        initBridge();
    }

    public JsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(wrapContext(context), attrs, defStyle);
        initBridge();
    }

    /**
     * 在Android 5.x（API 21~22）上，使用新的Configuration重新创建Context
     *
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Context wrapContext(Context context) {
        // Only API 21 and 22 get a context built from a fresh, empty Configuration; every other
        // level returns the caller's context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    private void initBridge() {
        bridge = new JsBridgeHandler(this);
    }

    /**
     * 使用js方法名，调用h5的js代码
     */
    public void callHandler(String content, JsCallback jsCallback, String handlerName) {
        // The arguments are reordered here: handlerName goes to the bridge first and content goes
        // last.
        bridge.callHandler(handlerName, jsCallback, content);
    }

    public void registerHandler(String methodName, JsWebChromeClient.BridgeHandler handler) {
        bridge.registerHandler(methodName, handler);
    }

    public void releaseBridge() {
        bridge.release();
    }

    public JsBridgeHandler getBridge() {
        return bridge;
    }
}
