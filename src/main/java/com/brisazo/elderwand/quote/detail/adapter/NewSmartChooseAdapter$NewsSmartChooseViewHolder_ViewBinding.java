/*
 * Fills the three row views of a NewsSmartChooseViewHolder. The constructor finds the name text,
 * time text and divider in the inflated row by id and stores them in the holder's fields. unbind()
 * sets those fields back to null, and it can run only once.
 */
package com.brisazo.elderwand.quote.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class NewSmartChooseAdapter$NewsSmartChooseViewHolder_ViewBinding implements Unbinder {
  private NewSmartChooseAdapter.NewsSmartChooseViewHolder target;

  @UiThread
  public NewSmartChooseAdapter$NewsSmartChooseViewHolder_ViewBinding(
      NewSmartChooseAdapter.NewsSmartChooseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted field
    // name goes into the error message.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSmartChooseAdapter.NewsSmartChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.timeView = null;
    target.lineView = null;
  }
}
