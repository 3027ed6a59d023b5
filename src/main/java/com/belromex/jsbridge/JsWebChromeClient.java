/*
 * Routes WebView URLs and page events for the bridge. A lazily built singleton holds
 * UrlInterceptor objects, and handleUrl gives a URL to the first one in insertion order whose
 * canHandle matches. BridgeWebViewClient asks that singleton first, then sends the URL to web
 * loading, the custom bridge scheme or an external app. BridgeChromeClient logs console output and
 * calls loadBridgeJs once when progress first reaches 60, while the view client calls it again at
 * every page finish.
 */
package com.belromex.jsbridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.belromex.logutil.LogUtil;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 1、接受js执行参数，调用约定方法。
 * 2、将webview的js执行信息等web日志记录下来
 * 3、定义跳转内部继承关系
 */
public class JsWebChromeClient {
    private String url;

    /**
     * The copy-on-write set keeps insertion order and ignores duplicate adds, so repeated
     * initWithUrl calls don't stack the defaults. It also lets handleUrl iterate while another
     * thread adds.
     */
    private CopyOnWriteArraySet<UrlInterceptor> interceptors = new CopyOnWriteArraySet<>();
    private TelInterceptor telInterceptor = new TelInterceptor();
    private PdfInterceptor pdfInterceptor = new PdfInterceptor();

    public static JsWebChromeClient getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that find it non-null on the first check.
        if (instance == null) {
            synchronized (JsWebChromeClient.class) {
                if (instance == null) {
                    instance = new JsWebChromeClient();
                }
            }
        }
        return instance;
    }

    private static volatile JsWebChromeClient instance;

    public void addInterceptor(UrlInterceptor urlInterceptor) {
        interceptors.add(urlInterceptor);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the result of the first interceptor that accepts the URL, and later ones are never
     * asked; with no match it returns false. Example: "tel:123" reaches TelInterceptor, which
     * opens the dialer and yields true.
     */
    public boolean handleUrl(Context context, String url) {
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor != null && interceptor.canHandle(url)) {
                return interceptor.intercept(context, url);
            }
        }
        return false;
    }

    /**
     * The default interceptors come after any added earlier through addInterceptor, so those
     * earlier ones are checked first.
     */
    public void initWithUrl(String url) {
        this.url = url;
        interceptors.add(telInterceptor);
        interceptors.add(pdfInterceptor);
    }

    public static class BridgeChromeClient extends WebChromeClient {
        private boolean bridgeInjected = false;

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.log("console-" + consoleMessage.message() + ", line: " + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * 页面加载进度变化时，触发这个方法
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The flag is never reset, so for a given client this runs at most once: on the first
            // progress of 60 or more, and only on API 17 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && newProgress >= 60 && !bridgeInjected) {
                bridgeInjected = true;
                //进度首次达到60时，注入一次js文件
                JsBridgeUtil.loadBridgeJs(view);
            }
        }
    }

    @NBSInstrumented
    public static class BridgeWebViewClient extends NBSWebViewClient {
        protected JsBridgeHandler bridge;

        public BridgeWebViewClient(JsBridgeHandler bridge) {
            this.bridge = bridge;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //页面加载完成后注入js
            JsBridgeUtil.loadBridgeJs(view);
            bridge.onPageFinished();
        }

        private boolean launchExternalApp(WebView view, String url) {
            //有能处理该URL的外部App时，启动它
            PackageManager packageManager = view.getContext().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Flags 0 matches every activity for this ACTION_VIEW intent; an empty list means
            // nothing starts and false is returned.
            if (!packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                view.getContext().startActivity(intent);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True means an interceptor consumed the URL, so control skips to the final return
            // true. False, including an interceptor whose intercept declined, continues with the
            // default routing.
            if (!JsWebChromeClient.getInstance().handleUrl(view.getContext(), url)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Both http and https begin with "http" and get default handling; other
                    // schemes, such as mailto:, first try an external app.
                    if (url.startsWith("http")) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        if (launchExternalApp(view, url)) {
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                } else {
                    // Below API 17 the URL is percent-decoded first, so the scheme test, the
                    // parse, the log and any external launch all see the decoded form.
                    String decodeUrl = Uri.decode(url);
                    LogUtil.trace("shouldOverrideUrlLoading, url = " + decodeUrl);
                    //这里的是自定义协议，判断使用和他约定的scheme一致
                    if (decodeUrl.startsWith("ytx_yy://")) {
                        bridge._handleMessageFromJs(JsBridgeUtil.parseMessage(decodeUrl));
                        return true;
                    } else {
                        if (launchExternalApp(view, decodeUrl)) {
                            return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, decodeUrl);
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * canHandle selects the interceptor; intercept's return value tells the view client whether
     * the URL was consumed.
     */
    public interface UrlInterceptor {
        boolean canHandle(String url);

        boolean intercept(Context context, String url);
    }

    public static class TelInterceptor implements UrlInterceptor {

        @Override
        public boolean intercept(Context context, String url) {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }

        @Override
        public boolean canHandle(String url) {
            return url.startsWith("tel:");
        }
    }

    public static class PdfInterceptor implements UrlInterceptor {
        @Override
        public boolean intercept(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            // The first try asks for an app registered for the PDF MIME type. If none resolves, or
            // starting it throws ActivityNotFoundException, it falls back to a plain view intent
            // on the same URI.
            try {
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
                return true;
            } catch (ActivityNotFoundException e) {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                return true;
            }
        }

        @Override
        public boolean canHandle(String url) {
            return isPdf(url);
        }

        protected boolean isPdf(String url) {
            // Case is ignored, so "Doc.PDF" matches, but "a.pdf?x=1" does not, because of the text
            // after the extension.
            return url.toLowerCase().endsWith(".pdf");
        }
    }

    /**
     * This is the handler type that JsBridgeWebView.registerHandler takes: it gets a resource
     * string and a BridgeCallback to reply through.
     */
    public interface BridgeHandler {
        void handle(String resoure, JsBridgeHandler.BridgeCallback callback);
    }

}
