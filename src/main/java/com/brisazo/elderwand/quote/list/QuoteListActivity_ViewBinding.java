/*
 * Fills the four view fields of QuoteListActivity from the inflated layout and clears them again
 * on unbind. Each lookup by ID is required, so a layout lacking one of these views fails at bind
 * time with the field name in the message.
 */
package com.brisazo.elderwand.quote.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.optional.view.OpticalStockListHeadWrap;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

public class QuoteListActivity_ViewBinding implements Unbinder {
  private QuoteListActivity target;

  @UiThread
  public QuoteListActivity_ViewBinding(QuoteListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.listHeadWrapView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'listHeadWrapView'", OpticalStockListHeadWrap.class);
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteListActivity target = this.target;
    // A second unbind throws instead of repeating silently, since target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.titleBar = null;
    target.recyclerView = null;
    target.listHeadWrapView = null;
    target.progressContent = null;
  }
}
