/*
 * Fills a HotKeyViewHolder's keyword text, bar and hot-value text from the inflated row, and
 * unbind() sets them back to null. Each lookup is by id and fails when the view is missing or has
 * the wrong class. The quoted field name appears in that error.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.widget.LineView;

public class OpinionAnalysisAdapter$HotKeyViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.HotKeyViewHolder target;

  @UiThread
  public OpinionAnalysisAdapter$HotKeyViewHolder_ViewBinding(OpinionAnalysisAdapter.HotKeyViewHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    // The bar is requested as LineView, so the view at iv_line in the layout must be that class.
    target.lineView = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'lineView'", LineView.class);
    target.numView = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'numView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionAnalysisAdapter.HotKeyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.lineView = null;
    target.numView = null;
  }
}
