/*
 * Fills the single description text of a MarketViewHolder from the inflated row, and unbind()
 * clears it again.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class OpinionAnalysisAdapter$MarketViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.MarketViewHolder target;

  @UiThread
  public OpinionAnalysisAdapter$MarketViewHolder_ViewBinding(OpinionAnalysisAdapter.MarketViewHolder target,
      View source) {
    this.target = target;

    target.descView = Utils.findRequiredViewAsType(source, R.id.tv_market_desc, "field 'descView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionAnalysisAdapter.MarketViewHolder target = this.target;
    // unbind() works only once: target is set to null before the fields are cleared, so a second
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descView = null;
  }
}
