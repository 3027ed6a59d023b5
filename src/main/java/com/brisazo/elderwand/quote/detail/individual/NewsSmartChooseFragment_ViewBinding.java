/*
 * Binds and clears the two views a NewsSmartChooseFragment reads, setting its recyclerView and
 * progressContent fields from the inflated layout by id.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

import fc.recycleview.LoadMoreRecycleView;

public class NewsSmartChooseFragment_ViewBinding implements Unbinder {
  private NewsSmartChooseFragment target;

  @UiThread
  public NewsSmartChooseFragment_ViewBinding(NewsSmartChooseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or has another type, so the layout must
    // hold both ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", LoadMoreRecycleView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSmartChooseFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
