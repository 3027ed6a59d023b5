/*
 * Wires the fragment's RecyclerView and ProgressContent fields from its inflated layout and clears
 * them on unbind. The fragment receives this object from ButterKnife.bind and must call unbind
 * only once, because a second call throws.
 */
package com.brisazo.elderwand.quote.news;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class SecuritiesNewsFragment_ViewBinding implements Unbinder {
  private SecuritiesNewsFragment target;

  @UiThread
  public SecuritiesNewsFragment_ViewBinding(SecuritiesNewsFragment target, View source) {
    this.target = target;

    // A missing view, or a view of the wrong class, fails here with the quoted field description,
    // so the layout must contain both ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecuritiesNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
