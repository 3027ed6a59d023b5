/*
 * Binds the profit detail fragment's view fields to views in its inflated layout, and later clears
 * them. The constructor looks up six views by id and assigns them directly to the fragment's
 * package-visible fields. unbind must then run once, after which the fragment holds none of those
 * view references.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.profit;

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

public class ProfitDetailFragment_ViewBinding implements Unbinder {
  private ProfitDetailFragment target;

  @UiThread
  public ProfitDetailFragment_ViewBinding(ProfitDetailFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the source view, or the view there is of
    // another type, it fails with an IllegalStateException whose message names the quoted field.
    target.fixedIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'fixedIndicatorTabLayout'", FixedIndicatorTabLayout.class);
    target.dateList = Utils.findRequiredViewAsType(source, R.id.date_list, "field 'dateList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.stockText = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'stockText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfitDetailFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixedIndicatorTabLayout = null;
    target.dateList = null;
    target.contentList = null;
    target.titleBar = null;
    target.progressContent = null;
    target.stockText = null;
  }
}
