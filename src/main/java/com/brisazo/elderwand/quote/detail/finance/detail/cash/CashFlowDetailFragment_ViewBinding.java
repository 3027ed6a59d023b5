/*
 * Connects the view fields of CashFlowDetailFragment to the views in its layout, and later
 * disconnects them. The constructor looks up each id in the given root view and assigns the typed
 * view to the matching field. unbind sets those fields to null, so the fragment holds no views
 * after it runs.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.cash;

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

public class CashFlowDetailFragment_ViewBinding implements Unbinder {
  private CashFlowDetailFragment target;

  @UiThread
  public CashFlowDetailFragment_ViewBinding(CashFlowDetailFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view is of
    // another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.dateList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'dateList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
    target.stockView = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashFlowDetailFragment target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.progressContent = null;
    target.dateList = null;
    target.contentList = null;
    target.fixedIndicatorTabLayout = null;
    target.stockView = null;
  }
}
