/*
 * Generated binding that fills DayOpticalStockListHeadWrap's three bound fields from a source view
 * by id and clears them on unbind. Each quoted string names its field in the error raised when a
 * required view is missing.
 */
package com.brisazo.elderwand.quote.optional.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class DayOpticalStockListHeadWrap_ViewBinding implements Unbinder {
  private DayOpticalStockListHeadWrap target;

  @UiThread
  public DayOpticalStockListHeadWrap_ViewBinding(DayOpticalStockListHeadWrap target, View source) {
    this.target = target;

    target.tvHeadQuotedPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_head_quoted_price_change, "field 'tvHeadQuotedPriceChange'", TextView.class);
    target.tvHeadQuotedPrice = Utils.findRequiredViewAsType(source, R.id.tv_head_lastest_quoted_price, "field 'tvHeadQuotedPrice'", TextView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.v_cut_line, "field 'cutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DayOpticalStockListHeadWrap target = this.target;
    // Target is nulled before the fields are cleared, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadQuotedPriceChange = null;
    target.tvHeadQuotedPrice = null;
    target.cutLine = null;
  }
}
