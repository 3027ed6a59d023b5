package com.belromex.jsbridge;

import android.content.Context;
import android.os.SystemClock;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 桥的约定：注入的脚本、原生对象在页面中的名字、调用页面的脚本、回调 id，以及旧系统上经
 * ytx_yy:// 地址传来的消息
 */
public final class JsBridgeUtil {
    private static final String SCHEME = "ytx_yy://";
    private static final String BRIDGE_NAME = "YtxJsBridge";
    private static String bridgeScript;

    private JsBridgeUtil() {
    }

    public static String getBridgeName() {
        return BRIDGE_NAME;
    }

    /** 读不到时返回空串 */
    public static String readAsset(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** 页面的桥脚本只读一次 */
    public static synchronized void loadBridgeJs(WebView view) {
        // A failed read leaves an empty string, which is retried on the next load instead of being
        // cached.
        if (bridgeScript == null || bridgeScript.isEmpty()) {
            bridgeScript = readAsset(view.getContext(), "WebViewJavascriptBridge.js");
        }
        view.loadUrl("javascript:" + bridgeScript);
    }

    /** 把消息交给页面的 WebViewJavascriptBridge._handleMessageFromNative */
    public static String buildJsCall(String messageJson) {
        // Backslash is escaped first so the later escapes are not doubled. Quotes and line
        // terminators follow, because the JSON is placed inside a single-quoted JavaScript string;
        // for example it's becomes it\'s.
        String escaped = messageJson.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        return "javascript:WebViewJavascriptBridge._handleMessageFromNative('" + escaped + "');";
    }

    public static String nextCallbackId(long counter) {
        return "JAVA_CB_" + counter + "_" + SystemClock.uptimeMillis();
    }

    /** ytx_yy://<消息 JSON> 中的消息 */
    public static String extractMessage(String url) {
        // A URL without the scheme is returned unchanged.
        return url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
    }

    public static String parseMessage(String url) {
        return extractMessage(url);
    }
}
