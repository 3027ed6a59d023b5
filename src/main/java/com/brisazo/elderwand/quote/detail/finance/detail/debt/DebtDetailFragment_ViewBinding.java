/*
 * Looks up each of the fragment's six view fields by id in the given root view and assigns it,
 * then sets them all back to null on unbind. The constructor fails on a missing or wrongly typed
 * view, with a message naming the field. The fragment binds in onViewCreated and unbinds in
 * onDestroyView, and may touch these fields only in between.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.debt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.widget.FixedIndicatorTabLayout;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public class DebtDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is what makes a second unbind throw.
   */
  private DebtDetailFragment target;

  @UiThread
  public DebtDetailFragment_ViewBinding(DebtDetailFragment target, View source) {
    this.target = target;

    target.debtTitleList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'debtTitleList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.pc, "field 'progressContent'", ProgressContent.class);
    target.stock = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stock'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  /**
   * Clears target before the fields, so a repeated call throws instead of silently running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DebtDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.debtTitleList = null;
    target.contentList = null;
    target.fixedIndicatorTabLayout = null;
    target.progressContent = null;
    target.stock = null;
    target.titleBar = null;
  }
}
