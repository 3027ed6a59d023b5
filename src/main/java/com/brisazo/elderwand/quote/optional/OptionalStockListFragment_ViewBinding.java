/*
 * Connects the fragment's four annotated fields to views found by id under the given root, and
 * later releases them. findRequiredViewAsType throws if a view is missing or has another type, so
 * a layout lacking any of these ids fails at bind time rather than on first use.
 */
package com.brisazo.elderwand.quote.optional;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.LoginFootBanner;
import com.belromex.appframework.widget.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OptionalStockListFragment_ViewBinding implements Unbinder {
    private OptionalStockListFragment target;

    @UiThread
    public OptionalStockListFragment_ViewBinding(OptionalStockListFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tipLoginBanner = Utils.findRequiredViewAsType(source, R.id.lfb_tip_login_container, "field 'tipLoginBanner'", LoginFootBanner.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.mi, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OptionalStockListFragment target = this.target;
        // A second unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding its views after unbind.
        target.titleBar = null;
        target.tipLoginBanner = null;
        target.magicIndicator = null;
        target.viewPager = null;
    }
}
