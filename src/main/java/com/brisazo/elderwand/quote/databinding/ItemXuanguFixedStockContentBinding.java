/*
 * Binds a row view made of one ImageView and two TextViews. bind finds each one by id under the
 * root, in a set order, and wraps them with the root in an immutable binding. If any view is
 * absent, it throws a NullPointerException naming the first absent id instead of returning a
 * partial binding.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguFixedStockContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  private ItemXuanguFixedStockContentBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivStockLabel, @NonNull TextView tvStockCode,
      @NonNull TextView tvStockName) {
    this.root = root;
    this.ivStockLabel = ivStockLabel;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguFixedStockContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // A labeled block replaces nested ifs here. Each failed lookup stores its id and breaks out,
    // and full success returns from inside the block.
    missingId: {
      // findViewById searches the root and all its descendants, so each id may sit at any depth in
      // the layout.
      ImageView ivStockLabel = rootView.findViewById(R.id.iv_stock_label);
      if (ivStockLabel == null) {
        id = R.id.iv_stock_label;
        break missingId;
      }
      TextView tvStockCode = rootView.findViewById(R.id.tv_stock_code);
      if (tvStockCode == null) {
        id = R.id.tv_stock_code;
        break missingId;
      }
      TextView tvStockName = rootView.findViewById(R.id.tv_stock_name);
      if (tvStockName == null) {
        id = R.id.tv_stock_name;
        break missingId;
      }
      // This line is reached only when all three lookups returned non-null. The root must be a
      // ConstraintLayout for the cast to succeed.
      return new ItemXuanguFixedStockContentBinding((ConstraintLayout) rootView, ivStockLabel,
          tvStockCode, tvStockName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
