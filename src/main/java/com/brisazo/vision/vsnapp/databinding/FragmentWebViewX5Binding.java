/*
 * Binds a web page screen whose root ConstraintLayout holds a ProgressContent, four ViewStubs and
 * a WebView. bind casts the root, then looks up six ids in order and throws an exception naming
 * the first one not found. Only the progress view, two of the stubs and the WebView are kept as
 * fields.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.belromex.appframework.widget.ProgressContent;

public final class FragmentWebViewX5Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ProgressContent progressContent;

    @NonNull
    public final ViewStub firstStub;

    @NonNull
    public final ViewStub secondStub;

    @NonNull
    public final WebView webView;

    /**
     * Private, so instances come only from bind. The root arrives a second time as
     * cslWebContainer, and the third and fourth stubs are verified by bind but not stored.
     */
    private FragmentWebViewX5Binding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout cslWebContainer,
            @NonNull ProgressContent progressContent,
            @NonNull ViewStub firstStub,
            @NonNull ViewStub secondStub,
            @NonNull ViewStub viewStub,
            @NonNull ViewStub viewStub4,
            @NonNull WebView webView) {
        this.root = rootView;
        this.progressContent = progressContent;
        this.firstStub = firstStub;
        this.secondStub = secondStub;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentWebViewX5Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException before any missing-id check can run.
            ConstraintLayout cslWebContainer = (ConstraintLayout) rootView;
            id = R.id.progress_content;
            ProgressContent progressContent = rootView.findViewById(R.id.progress_content);
            if (progressContent != null) {
                // firstStub is resolved from v5_error_nav_stub_viewstub and secondStub from
                // v5_error_page_viewstub. The constructor maps its arguments by position, so
                // reordering the arguments at the constructor call would swap these fields.
                id = R.id.v5_error_nav_stub_viewstub;
                ViewStub firstStub = rootView.findViewById(R.id.v5_error_nav_stub_viewstub);
                if (firstStub != null) {
                    id = R.id.v5_error_page_viewstub;
                    ViewStub secondStub = rootView.findViewById(R.id.v5_error_page_viewstub);
                    if (secondStub != null) {
                        id = R.id.v5_net_error_stub_viewstub;
                        // Must exist for bind to succeed, but it reaches the constructor's
                        // viewStub parameter, which is not stored.
                        ViewStub viewStub3 = rootView.findViewById(R.id.v5_net_error_stub_viewstub);
                        if (viewStub3 != null) {
                            id = R.id.v5_over_quota_stub_viewstub;
                            ViewStub viewStub4 = rootView.findViewById(R.id.v5_over_quota_stub_viewstub);
                            if (viewStub4 != null) {
                                id = R.id.webview;
                                WebView webView = rootView.findViewById(R.id.webview);
                                if (webView != null) {
                                    return new FragmentWebViewX5Binding((ConstraintLayout) rootView,
                                            cslWebContainer,
                                            progressContent,
                                            firstStub,
                                            secondStub,
                                            viewStub3,
                                            viewStub4,
                                            webView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the lookup that failed, e.g. R.id.webview when only the WebView is absent;
        // getResourceName renders it as a full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
