/*
 * Fills the label text and icon of a MoreViewHolder, which is the expand/collapse row. unbind()
 * sets both fields back to null.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class OpinionAnalysisAdapter$MoreViewHolder_ViewBinding implements Unbinder {
  private OpinionAnalysisAdapter.MoreViewHolder target;

  @UiThread
  public OpinionAnalysisAdapter$MoreViewHolder_ViewBinding(OpinionAnalysisAdapter.MoreViewHolder target, View source) {
    this.target = target;

    target.moreView = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'moreView'", TextView.class);
    // This view must be an ImageView, because bindMore switches its image resource between the
    // expand and collapse icons.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionAnalysisAdapter.MoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the holder reachable, so its fields can still be cleared after target
    // is dropped.
    this.target = null;

    target.moreView = null;
    target.iconView = null;
  }
}
