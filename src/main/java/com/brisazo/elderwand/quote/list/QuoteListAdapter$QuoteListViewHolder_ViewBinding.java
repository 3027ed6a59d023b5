/*
 * Binds the six row views of a QuoteListAdapter view holder by ID when the holder is created and
 * nulls them on unbind; five are looked up as typed views, while the bottom cut line is taken as a
 * plain View.
 */
package com.brisazo.elderwand.quote.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class QuoteListAdapter$QuoteListViewHolder_ViewBinding implements Unbinder {
  private QuoteListAdapter.QuoteListViewHolder target;

  @UiThread
  public QuoteListAdapter$QuoteListViewHolder_ViewBinding(QuoteListAdapter.QuoteListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the row layout lacks that ID.
    target.stockName = Utils.findRequiredViewAsType(source, R.id.tv_stock_name, "field 'stockName'", TextView.class);
    target.stockId = Utils.findRequiredViewAsType(source, R.id.tv_stock_id, "field 'stockId'", TextView.class);
    target.lastedQuotedPriced = Utils.findRequiredViewAsType(source, R.id.tv_lastest_quoted_price, "field 'lastedQuotedPriced'", TextView.class);
    target.raiseDownsData = Utils.findRequiredViewAsType(source, R.id.tv_quoted_price_change, "field 'raiseDownsData'", TextView.class);
    // The cut line only needs visibility changes, so no cast is requested.
    target.cutLine = Utils.findRequiredView(source, R.id.v_bottom_cut_line, "field 'cutLine'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.iv, "field 'tag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteListAdapter.QuoteListViewHolder target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stockName = null;
    target.stockId = null;
    target.lastedQuotedPriced = null;
    target.raiseDownsData = null;
    target.cutLine = null;
    target.tag = null;
  }
}
