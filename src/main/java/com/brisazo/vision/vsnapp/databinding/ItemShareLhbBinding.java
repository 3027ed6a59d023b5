/*
 * Binds a ConstraintLayout row with one image and four text views to typed final fields. bind
 * walks eight IDs in a fixed order: three guidelines, iv_stock_label, tv_Value, tv_value_label,
 * tv_stock_value1 and tv_stock_value2. The first missing ID ends the walk and is reported by
 * resource name in a NullPointerException. When all eight resolve, the private constructor stores
 * the root and the five views, and getRoot hands back the root.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;

public final class ItemShareLhbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView IvStockLabel;

  @NonNull
  public final TextView TvValue;

  @NonNull
  public final TextView TvValueLabel;

  @NonNull
  public final TextView stockValue1;

  @NonNull
  public final TextView stockValue2;

  private ItemShareLhbBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull ImageView IvStockLabel, @NonNull TextView TvValue, @NonNull TextView TvValueLabel,
      @NonNull TextView stockValue1, @NonNull TextView stockValue2) {
    this.rootView = rootView;
    this.IvStockLabel = IvStockLabel;
    this.TvValue = TvValue;
    this.TvValueLabel = TvValueLabel;
    this.stockValue1 = stockValue1;
    this.stockValue2 = stockValue2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareLhbBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks to the shared error path below and skips the return; e.g. if
    // tv_value_label is missing, id holds R.id.tv_value_label at the break, and the two
    // stock-value lookups never run.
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

      id = R.id.iv_stock_label;
      // The result is assigned to an ImageView, so the view under iv_stock_label must be an
      // ImageView or a subclass, or the assignment throws ClassCastException.
      ImageView IvStockLabel = rootView.findViewById(R.id.iv_stock_label);
      if (IvStockLabel == null) {
        break missingId;
      }

      id = R.id.tv_Value;
      TextView TvValue = rootView.findViewById(R.id.tv_Value);
      if (TvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_label;
      TextView TvValueLabel = rootView.findViewById(R.id.tv_value_label);
      if (TvValueLabel == null) {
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

      return new ItemShareLhbBinding((ConstraintLayout) rootView, guideline1, guideline2, guideline3,
          IvStockLabel, TvValue, TvValueLabel, stockValue1, stockValue2);
    }
    // getResourceName gives the full package:type/entry name, and it throws
    // Resources.NotFoundException if the ID has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
