package com.brisazo.elderwand.quote.support.webview;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.jsbridge.JsBridgeWebView;

public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;

    @UiThread
    public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
        this.target = target;
        target.progressContent = (ProgressContent) Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
        target.webView = (JsBridgeWebView) Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", JsBridgeWebView.class);
        target.pb = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.progressContent = null;
            target.webView = null;
            target.pb = null;
        }
    }
}
