/*
 * Binds the recycler view of an OpinionAnalysisFragment from the inflated layout and clears it
 * again on unbind.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class OpinionAnalysisFragment_ViewBinding implements Unbinder {
  private OpinionAnalysisFragment target;

  @UiThread
  public OpinionAnalysisFragment_ViewBinding(OpinionAnalysisFragment target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionAnalysisFragment target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
