/*
 * Connects SimSearchResultFragment's two @BindView fields to views in the inflated layout, and
 * clears them again later. The constructor finds each view by id and fails if it is missing or has
 * the wrong type. unbind nulls the fields and may run only once.
 */
package com.brisazo.elderwand.quote.similarKline.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class SimSearchResultFragment_ViewBinding implements Unbinder {
  private SimSearchResultFragment target;

  @UiThread
  public SimSearchResultFragment_ViewBinding(SimSearchResultFragment target, View source) {
    this.target = target;

    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimSearchResultFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any repeat call hit the IllegalStateException above.
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
  }
}
