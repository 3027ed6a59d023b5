/*
 * Binds and clears the ProgressContent and RecyclerView fields of HotExamineFragment, looking each
 * up by id in the given root view and setting both back to null on unbind.
 */
package com.brisazo.elderwand.quote.examine.content.hot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class HotExamineFragment_ViewBinding implements Unbinder {
  private HotExamineFragment target;

  @UiThread
  public HotExamineFragment_ViewBinding(HotExamineFragment target, View source) {
    this.target = target;

    // A layout missing either id, or holding a view of another type there, makes
    // findRequiredViewAsType throw while binding.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotExamineFragment target = this.target;
    // target is nulled on the first call, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressContent = null;
    target.recyclerView = null;
  }
}
