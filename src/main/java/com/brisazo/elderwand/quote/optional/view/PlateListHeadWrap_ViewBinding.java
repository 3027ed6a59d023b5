/*
 * Generated binding that fills PlateListHeadWrap's price-change text view and cut line from a
 * source view by id, failing with the quoted field name if one is missing. unbind nulls both
 * fields.
 */
package com.brisazo.elderwand.quote.optional.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class PlateListHeadWrap_ViewBinding implements Unbinder {
  private PlateListHeadWrap target;

  @UiThread
  public PlateListHeadWrap_ViewBinding(PlateListHeadWrap target, View source) {
    this.target = target;

    target.tvHeadQuotedPriceChange = Utils.findRequiredViewAsType(source, R.id.tv_head_quoted_price_change, "field 'tvHeadQuotedPriceChange'", TextView.class);
    target.cutLine = Utils.findRequiredView(source, R.id.v_cut_line, "field 'cutLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateListHeadWrap target = this.target;
    // Target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeadQuotedPriceChange = null;
    target.cutLine = null;
  }
}
