/*
 * Routes a parsed WebAction from the JS bridge by its type. A login posts a PlaceholderHolder
 * event on the default EventBus, and an image request opens a PictureDialog. Share info is parsed
 * and handed to the hosting WebViewActivity, and other types are ignored.
 */
package com.brisazo.elderwand.quote.support.webview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.elderwand.httpprovider.data.Share;
import com.brisazo.elderwand.quote.support.event.PlaceholderHolder;
import com.brisazo.elderwand.quote.widget.PictureDialog;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class WebViewDispatcher {
    public static void dispatch(WebAction action, Activity context){
        switch (action.actionType){
            case Login:
                EventBus.getDefault().post(new PlaceholderHolder());
                break;
            case ShowImage:
                showImage(context,action);
                break;
            case ShareInfo:
                openShare(context,action);
                break;
            default:
                break;
        }
    }

    private static void openShare(Context context, WebAction action) {
        try {
            String uri = action.getDataString();
            Share shareInfo          = null;
            // Blank data gives a null Share, which is still passed to updateShare.
            if (!TextUtils.isEmpty(uri.trim())) {
                shareInfo = NBSGsonInstrumentation.fromJson(new Gson(), uri, Share.class);
            }
            // Only a WebViewActivity host receives the share; other activities drop it.
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).updateShare(shareInfo);
            }
        } catch (Exception e) {
            // Any failure while reading or parsing the data is printed and swallowed.
            e.printStackTrace();
        }
    }

    private static void showImage(Context context, WebAction action) {
        if(!TextUtils.isEmpty(action.url)){
            new PictureDialog(context).showImage(action.url);
        }
    }
}
