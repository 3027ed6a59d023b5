/*
 * Binds the three text views of a shareholder data row to its view holder's fields and clears them
 * again on unbind. The constructor looks up each view by id in the inflated row and fails if any
 * is missing. After unbind the binding holds no target, so a second unbind is rejected.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class StockHolderAdapter$StockHolderDataViewHolder_ViewBinding implements Unbinder {
  private StockHolderAdapter.StockHolderDataViewHolder target;

  @UiThread
  public StockHolderAdapter$StockHolderDataViewHolder_ViewBinding(
      StockHolderAdapter.StockHolderDataViewHolder target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'percentView'", TextView.class);
    target.numberview = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockHolderAdapter.StockHolderDataViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so this binding no longer holds the
    // holder.
    this.target = null;

    target.nameView = null;
    target.percentView = null;
    target.numberview = null;
  }
}
