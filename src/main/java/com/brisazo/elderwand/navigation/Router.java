/*
 * Entry points for opening pages, either from a NavPage with parameters or from a URL whose path
 * names a page. Each call wraps the page and parameters in a NavMessage and puts it in an intent
 * under the key AbstractNavigator reads. The navigator registered for the page's module turns that
 * intent into intents, which are started from the best available context.
 */
package com.brisazo.elderwand.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belromex.logutil.LogUtil;
import com.belromex.notification.launch.LaunchDispatcher;
import com.belromex.notification.launch.LaunchRouter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

public class Router extends LaunchDispatcher {

    public static String REQUEST_CODE_KEY = "nav_request_code";

    private static Uri parseUri(String url) {
        if (url == null) url = "";
        // HTML-escaped ampersands are restored, so "a=1&amp;b=2" parses as two parameters.
        url = url.replaceAll("&amp;", "&");
        return Uri.parse(url);
    }

    // ========== 1.pure navigation
    public static void navigate(Context context, NavMessage message, NavCallback callback) {
        navigateWithRequestCode(context, message, null, callback);
    }

    private static void navigateWithRequestCode(Context context, NavMessage message, Integer requestCode,
                                                NavCallback callback) {
        Intent intent = new Intent();
        intent.putExtra(message.getClass().getSimpleName(), message);
        if (requestCode != null) intent.putExtra(Router.REQUEST_CODE_KEY, requestCode);
        // 获取上下文，获取上下文优先级：1)指定的context；2)当前应用界面Activity；
        Activity ctx = NavManager.getInstance().getCurrentActivity();
        if (context instanceof Activity) ctx = (Activity) context;

        message.callback = callback;
        LaunchRouter module = NavManager.getInstance().getNavigator(message.page.getModule());
        // A page whose module has no registered navigator falls back to the default one.
        if (module == null) {
            LogUtil.warn("warning: navigator no working, not found " + message.page + " navigation");
            module = NavManager.getInstance().getNavigator(NavManager.DEFAULT_MODULE_NAME);
        }
        Intent[] actualIntents = module.resolveIntents(context, intent);
        // Several intents, or no activity to start from, go through the dispatcher with the given
        // context. A single intent starts from the activity, and an empty array starts nothing.
        if (ctx == null || actualIntents.length > 1) {
            LaunchDispatcher.launchIntents(context, actualIntents);
        } else {
            if (actualIntents.length == 1) {
                if (requestCode != null)
                    ctx.startActivityForResult(actualIntents[0], requestCode);
                else ctx.startActivity(actualIntents[0]);
            }
        }
    }

    public static void openPage(Context context, NavPage page) {
        openPageWithParams(context, page, new HashMap<String, Object>());
    }

    public static void openPageWithParams(Context context, NavPage page, HashMap<String, Object> params) {
        openPageWithCallback(context, page, params, null);
    }

    public static void openPageWithCallback(Context context, NavPage page, HashMap<String, Object> params, NavCallback callback) {

        NavMessage message = new NavMessage();
        message.page = page;
        message.params = params;

        Router.navigate(context, message, callback);
    }

    // ========== 2.parse from url

    public static void openUrl(Context context, String url) {
        openUrlWithCallback(context, url, null);
    }

    public static void openUrlWithCallback(Context context, String url, NavCallback callback) {
        Uri uri = parseUri(url);
        if (uri == null) return;
        try {
            String path = uri.getPath();
            if (path == null || path.isEmpty()) return;

            NavPage page = NavPage.fromPath(path);
            if (page == null || !page.isRoutable()) return;

            openPageWithCallback(context, page, Router.parseQueryParams(uri), callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static HashMap<String, Object> parseQueryParams(Uri uri) {
        Set<String> paramNames = uri.getQueryParameterNames();
        // With no query the message carries null params, unlike openPage, which passes an empty
        // map.
        if (paramNames == null || paramNames.isEmpty()) return null;
        HashMap<String, Object> params = new HashMap<>();
        for (String name : paramNames) {
            try {
                String value = uri.getQueryParameter(name);

                if (!value.startsWith("http://") && !value.startsWith("https://")) {
                    value = URLDecoder.decode(value, "utf-8");
                }
                params.put(name, value);
            } catch (Throwable e) {
                // A value that fails the second decoding, such as one with a lone '%', keeps its
                // once-decoded form.
                params.put(name, uri.getQueryParameter(name));
            }
        }

        return params;
    }
}
