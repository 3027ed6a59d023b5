/*
 * Binds a ConstraintLayout row holding three text views to typed final fields, so callers do not
 * repeat view lookups. The static bind method searches the given root for six IDs in a fixed
 * order: three guidelines, then tv_value_label, tv_stock_value1 and tv_stock_value2. It stops at
 * the first ID it cannot find and throws with that ID's resource name. Only when all six resolve
 * does it build the binding, which keeps the root and the three text views.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemShareDzjySalesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView IvStockLabel;

  @NonNull
  public final TextView stockValue1;

  @NonNull
  public final TextView stockValue2;

  private ItemShareDzjySalesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull TextView IvStockLabel,
      @NonNull TextView stockValue1, @NonNull TextView stockValue2) {
    this.rootView = rootView;
    this.IvStockLabel = IvStockLabel;
    this.stockValue1 = stockValue1;
    this.stockValue2 = stockValue2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareDzjySalesBinding bind(@NonNull View rootView) {
    // Each ID is stored here just before its lookup, so after a break this still names the view
    // that was not found; e.g. a missing guide_line_2 leaves R.id.guide_line_2 here, and the later
    // lookups never run.
    int id;
    missingId: {
      id = R.id.guide_line_1;
      Guideline guideline1 = rootView.findViewById(R.id.guide_line_1);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guide_line_2;
      Guideline guideline2 = rootView.findViewById(R.id.guide_line_2);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guide_line_3;
      Guideline guideline3 = rootView.findViewById(R.id.guide_line_3);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.tv_value_label;
      TextView IvStockLabel = rootView.findViewById(R.id.tv_value_label);
      if (IvStockLabel == null) {
        break missingId;
      }

      id = R.id.tv_stock_value1;
      TextView stockValue1 = rootView.findViewById(R.id.tv_stock_value1);
      if (stockValue1 == null) {
        break missingId;
      }

      id = R.id.tv_stock_value2;
      TextView stockValue2 = rootView.findViewById(R.id.tv_stock_value2);
      if (stockValue2 == null) {
        break missingId;
      }

      // The root itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException here even when all six IDs are found.
      return new ItemShareDzjySalesBinding((ConstraintLayout) rootView, guideline1, guideline2,
          guideline3, IvStockLabel, stockValue1, stockValue2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
