/*
 * Fills ExSearchResultFragment's progressContent and recyclerView fields from the inflated layout
 * and clears them on unbind; the fragment's null check on its unbinder keeps it from reaching the
 * second-unbind exception.
 */
package com.brisazo.elderwand.quote.examine.searchresult;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class ExSearchResultFragment_ViewBinding implements Unbinder {
  private ExSearchResultFragment target;

  @UiThread
  public ExSearchResultFragment_ViewBinding(ExSearchResultFragment target, View source) {
    this.target = target;

    // Throws if either id is absent from the layout or the view is not of the expected type.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExSearchResultFragment target = this.target;
    // After the first unbind the target is null, so any further unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
  }
}
