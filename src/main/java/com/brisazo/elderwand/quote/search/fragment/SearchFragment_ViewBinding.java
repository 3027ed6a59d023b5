/*
 * Finds the fragment's RecyclerView in the inflated view and assigns it to
 * SearchFragment.recyclerView. unbind sets it back to null and may run only once; a second call
 * throws IllegalStateException.
 */
package com.brisazo.elderwand.quote.search.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisazo.elderwand.quote.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Fails at bind time if R.id.rc is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
