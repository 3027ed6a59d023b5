/*
 * Attaches the title, time and divider views of a news row to its view holder, and detaches them
 * again. The constructor looks up each view by id in the row layout and writes it into the
 * holder's fields. unbind nulls those fields and may run only once per binding, because a second
 * call throws.
 */
package com.brisazo.elderwand.quote.news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class SecuritiesNewsAdapter$SecuritiesNewsViewHolder_ViewBinding implements Unbinder {
  private SecuritiesNewsAdapter.SecuritiesNewsViewHolder target;

  @UiThread
  public SecuritiesNewsAdapter$SecuritiesNewsViewHolder_ViewBinding(
      SecuritiesNewsAdapter.SecuritiesNewsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent or the
    // view is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SecuritiesNewsAdapter.SecuritiesNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
