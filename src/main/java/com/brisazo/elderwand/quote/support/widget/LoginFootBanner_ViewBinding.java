/*
 * Connects the banner's tv_login view to LoginFootBanner.onLoginClick through a debouncing click
 * listener, and removes that link in unbind. findRequiredView fails during construction if the
 * container lacks that id.
 */
package com.brisazo.elderwand.quote.support.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.brisazo.elderwand.quote.R;

public class LoginFootBanner_ViewBinding implements Unbinder {
    private LoginFootBanner target;

    private View loginView;

    @UiThread
    public LoginFootBanner_ViewBinding(final LoginFootBanner target, View container) {
        this.target = target;

        View viewap = Utils.findRequiredView(container,R.id.tv_login,"method 'onLoginClick'");
        loginView = viewap;
        viewap.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The call into the banner is bracketed by click instrumentation enter and exit
                // hooks.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onLoginClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one clears target. Clearing the listener also
        // drops the view's reference to this binding's listener.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.loginView.setOnClickListener(null);
            this.loginView = null;
        }
    }
}
