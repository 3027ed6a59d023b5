/*
 * Generated binding that finds OpticalStockListHeadWrap's two text views and cut line by id in the
 * source view, failing with the quoted field name if one is missing. unbind nulls those fields.
 */
package com.brisazo.elderwand.quote.optional.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class OpticalStockListHeadWrap_ViewBinding implements Unbinder {
  private OpticalStockListHeadWrap target;

  @UiThread
  public OpticalStockListHeadWrap_ViewBinding(OpticalStockListHeadWrap target, View source) {
    this.target = target;

    target.tvHeadQuotedPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_head_quoted_price_change, "field 'tvHeadQuotedPriceChange'", TextView.class);
    target.tvHeadQuotedPrice = Utils.findRequiredViewAsType(source, R.id.tv_head_lastest_quoted_price, "field 'tvHeadQuotedPrice'", TextView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.v_cut_line, "field 'cutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OpticalStockListHeadWrap target = this.target;
    // Target is nulled before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadQuotedPriceChange = null;
    target.tvHeadQuotedPrice = null;
    target.cutLine = null;
  }
}
