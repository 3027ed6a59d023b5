/*
 * Binds the fixed-column cell of a stock table row: a ConstraintLayout holding a label image and
 * the stock code and name TextViews. bind finds each child by ID under the root and passes them to
 * the private constructor, which is the only way to create an instance.
 */
package com.brisazo.roboadvisor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.roboadvisor.R;

public final class ItemRoboAdvisorTableFixedContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  /**
   * All three children are stored along with the root, and callers reach them through the public
   * final fields.
   */
  private ItemRoboAdvisorTableFixedContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStockLabel, @NonNull TextView tvStockCode, @NonNull TextView tvStockName) {
    this.rootView = rootView;
    this.ivStockLabel = ivStockLabel;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoboAdvisorTableFixedContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run label, code, name. The first null stops the search, so later IDs are not
      // checked and only one missing view is ever reported.
      id = R.id.iv_stock_label;
      ImageView ivStockLabel = rootView.findViewById(id);
      if (ivStockLabel == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      return new ItemRoboAdvisorTableFixedContentBinding((ConstraintLayout) rootView, ivStockLabel,
          tvStockCode, tvStockName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
