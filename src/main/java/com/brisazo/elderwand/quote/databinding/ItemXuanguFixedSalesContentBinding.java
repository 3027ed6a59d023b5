/*
 * Binds a row view that has three TextViews, looked up by id in a fixed order under the root. bind
 * returns a binding with all three set, or it throws naming the first id it could not find.
 * Callers use the public final fields to fill in the row's text.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguFixedSalesContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvLabel1;

  @NonNull
  public final TextView tvLabel2;

  @NonNull
  public final TextView tvStockName;

  private ItemXuanguFixedSalesContentBinding(@NonNull ConstraintLayout root,
      @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvStockName) {
    this.root = root;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguFixedSalesContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // The lookups run in this order and stop at the first null. For example, if both label views
    // are absent, the error names tv_label1 only.
    missingId: {
      TextView tvLabel1 = rootView.findViewById(R.id.tv_label1);
      if (tvLabel1 == null) {
        id = R.id.tv_label1;
        break missingId;
      }
      TextView tvLabel2 = rootView.findViewById(R.id.tv_label2);
      if (tvLabel2 == null) {
        id = R.id.tv_label2;
        break missingId;
      }
      TextView tvStockName = rootView.findViewById(R.id.tv_stock_name);
      if (tvStockName == null) {
        id = R.id.tv_stock_name;
        break missingId;
      }
      // The cast requires the root passed to bind to be a ConstraintLayout, or a
      // ClassCastException is thrown.
      return new ItemXuanguFixedSalesContentBinding((ConstraintLayout) rootView, tvLabel1, tvLabel2,
          tvStockName);
    }
    // This runs only after a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
