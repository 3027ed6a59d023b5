/*
 * Binds a LinearLayout root containing a separator view and a TitleBar. The static bind method
 * finds the separator by numeric ID, then the title bar by R.id.title_bar, and builds an instance
 * only when both exist. The root is cast to LinearLayout only after both lookups succeed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brisazo.flutter.core.R;
import com.belromex.appframework.widget.TitleBar;

public final class StubAppTitleBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TitleBar titleBar;

    private StubAppTitleBarBinding(@NonNull LinearLayout rootView, @NonNull View separatorView, @NonNull TitleBar titleBar) {
        this.rootView = rootView;
        this.separatorView = separatorView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StubAppTitleBarBinding bind(@NonNull View rootView) {
        int id;
        // Id tracks the lookup in progress, so if either view is null the exception below names
        // that view's resource.
        missingId: {
            id = 2131364902;
            View separatorView = rootView.findViewById(2131364902);
            if (separatorView != null) {
                id = R.id.title_bar;
                TitleBar titleBar = rootView.findViewById(R.id.title_bar);
                if (titleBar != null) {
                    return new StubAppTitleBarBinding((LinearLayout) rootView, separatorView, titleBar);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
