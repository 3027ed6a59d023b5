/*
 * Fills MyOptionalFragment's two bound view fields from the inflated layout and sets them back to
 * null on unbind; a single instance can be unbound only once.
 */
package com.brisazo.elderwand.quote.examine.content.optional;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class MyOptionalFragment_ViewBinding implements Unbinder {
  private MyOptionalFragment target;

  @UiThread
  public MyOptionalFragment_ViewBinding(MyOptionalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, naming the field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOptionalFragment target = this.target;
    // Nulling target on the first unbind makes any second call fail here instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressContent = null;
  }
}
