/*
 * Binds a ConstraintLayout row with one image and five text views, three of them stock values, to
 * typed final fields. bind resolves nine IDs in order: guide_line_1 to guide_line_3,
 * iv_stock_label, tv_Value, tv_value_label, then tv_stock_value1 to tv_stock_value3. Each lookup
 * first writes its ID into id, so the first miss breaks out carrying that ID and becomes a
 * NullPointerException naming it. If none miss, the private constructor keeps the root and the six
 * views, which getRoot and the public fields expose.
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

public final class ItemShareStrategyStockBinding implements ViewBinding {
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

  @NonNull
  public final TextView stockValue3;

  private ItemShareStrategyStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull ImageView IvStockLabel, @NonNull TextView TvValue, @NonNull TextView TvValueLabel,
      @NonNull TextView stockValue1, @NonNull TextView stockValue2,
      @NonNull TextView stockValue3) {
    this.rootView = rootView;
    this.IvStockLabel = IvStockLabel;
    this.TvValue = TvValue;
    this.TvValueLabel = TvValueLabel;
    this.stockValue1 = stockValue1;
    this.stockValue2 = stockValue2;
    this.stockValue3 = stockValue3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShareStrategyStockBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed check jump straight to the error path after it, skipping
    // the return; e.g. a missing tv_stock_value3 is detected only after the eight earlier lookups
    // succeed, and id then holds R.id.tv_stock_value3.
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
      // Assigning to ImageView requires the view under iv_stock_label to be an ImageView or a
      // subclass; otherwise ClassCastException is thrown here.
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

      id = R.id.tv_stock_value3;
      TextView stockValue3 = rootView.findViewById(R.id.tv_stock_value3);
      if (stockValue3 == null) {
        break missingId;
      }

      // The root view itself, not a child, must be a ConstraintLayout, because it is cast before
      // it is stored.
      return new ItemShareStrategyStockBinding((ConstraintLayout) rootView, guideline1, guideline2,
          guideline3, IvStockLabel, TvValue, TvValueLabel, stockValue1, stockValue2, stockValue3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
