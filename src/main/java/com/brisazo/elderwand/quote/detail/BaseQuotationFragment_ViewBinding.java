/*
 * Binds BaseQuotationFragment's four views from the inflated layout by id and clears them again on
 * unbind. findRequiredViewAsType throws if an id is missing or of the wrong type, so the layout
 * must contain title_bar, fragment_container, ll_other_container and fl_bottom_container.
 */
package com.brisazo.elderwand.quote.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.view.QuoteTitleBar;

public class BaseQuotationFragment_ViewBinding implements Unbinder {
  private BaseQuotationFragment target;

  @UiThread
  public BaseQuotationFragment_ViewBinding(BaseQuotationFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", QuoteTitleBar.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'chartView'", FrameLayout.class);
    target.otherContainer = Utils.findRequiredViewAsType(source, R.id.ll_other_container, "field 'otherContainer'", ViewGroup.class);
    target.bottomContainerView = Utils.findRequiredViewAsType(source, R.id.fl_bottom_container, "field 'bottomContainerView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQuotationFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here; @CallSuper makes
    // subclasses chain to this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.chartView = null;
    target.otherContainer = null;
    target.bottomContainerView = null;
  }
}
