/*
 * Handles calls from a JS bridge web view, with each handler instance bound to one
 * WebBridgeAction. handle picks the branch for that action: opening a schema, closing the host
 * activity, opening share through the app navigation module, or passing an action payload to
 * WebViewDispatcher. Every branch does nothing when the fragment no longer has an activity. After
 * the branch runs, the fragment is told which action fired if it implements ActionListener.
 */
package com.brisazo.elderwand.quote.support.webview;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.elderwand.httpprovider.data.Share;
import com.brisazo.visionapp.router.AppNavigationModule;
import com.belromex.jsbridge.JsBridgeWebView;
import com.belromex.jsbridge.JsWebChromeClient;

import java.util.Map;

@NBSInstrumented
public class JsBridgeHandler implements JsWebChromeClient.BridgeHandler {

    /**
     * Lets the owning fragment react after any bridge call, whatever the branch did.
     */
    interface ActionListener {
        void onAction(WebBridgeAction action);
    }

    private WebBridgeAction action;
    private WebViewFragment fragment;
    private ActionListener listener;

    public JsBridgeHandler(WebViewFragment fragment, JsBridgeWebView webView, WebBridgeAction action) {
        this.fragment = fragment;
        this.action = action;
        // The listener is set only when the fragment itself implements ActionListener; otherwise
        // no notification is sent.
        if (fragment instanceof ActionListener) {
            this.listener = (ActionListener) fragment;
        }
    }

    private void handleAction(String param, com.belromex.jsbridge.JsBridgeHandler.BridgeCallback resultCallback) {
        FragmentActivity ctx = fragment.getActivity();
        if (ctx != null) {
            WebViewDispatcher.dispatch(WebAction.parse(param), ctx);
        }
    }

    private void handleNavigate(String param, com.belromex.jsbridge.JsBridgeHandler.BridgeCallback resultCallback) {
        FragmentActivity ctx = fragment.getActivity();
        if (ctx != null) {
            SchemaNavigation n = SchemaNavigation.parse(param);
            SchemaNavigator.navigate(n, ctx);
        }
    }


    private void handleDestroy() {
        Activity ctx = fragment.getActivity();
        if (ctx != null) {
            ctx.finish();
        }
    }

    private void trackAnalytics(String param) {
    }

    private void handleShare(Share shareInfo) {
        FragmentActivity ctx = fragment.getActivity();
        if (shareInfo == null || ctx == null) {
            return;
        }

        // The Share object is turned back into JSON and then into a generic map, so
        // navigateWithQuery receives its fields as key/value pairs; Gson puts numeric fields into
        // such a map as Double.
        String json = NBSGsonInstrumentation.toJson(new Gson(), shareInfo);
        Gson gson = new Gson();
        Map<String, Object> map = NBSGsonInstrumentation.fromJson(gson, json, new TypeToken<Map<String, Object>>() {
        }.getType());
        AppNavigationModule.Companion.getModule().navigateWithQuery(ctx, map);

    }

    @Override
    public void handle(String data, com.belromex.jsbridge.JsBridgeHandler.BridgeCallback callback) {
        switch (action) {
            case NAVIGATE:
                handleNavigate(data, callback);
                break;
            case ANALYTICS:
                trackAnalytics(data);
                break;
            case DESTROY:
                handleDestroy();
                break;
            case SHARE:
                // Empty data skips sharing, but the listener below is still notified.
                if (!TextUtils.isEmpty(data)) {
                    handleShare(NBSGsonInstrumentation.fromJson(new Gson(), data, Share.class));
                }
                break;
            case ACTION:
                handleAction(data, callback);
                break;
            default:
        }
        // Runs after every branch, including the ones that returned early for lack of an activity.
        if (listener != null) {
            listener.onAction(action);
        }
    }
}
