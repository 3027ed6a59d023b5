/*
 * Binds a share item with the same set of children as ItemShareCdftBinding: three guide lines, a
 * stock label image, a label, a title and two value texts. bind checks all eight children in a
 * fixed order and builds the binding around the root ConstraintLayout. If a child is missing, it
 * throws a NullPointerException carrying that child's resource name.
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

public final class ItemShareDzjyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView stockLabel;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView stockValue1;

  @NonNull
  public final TextView stockValue2;

  /**
   * Takes the three guide lines as arguments but stores only the root and the five display views.
   */
  private ItemShareDzjyBinding(@NonNull final ConstraintLayout root, @NonNull final Guideline guide1,
      @NonNull final Guideline guide2, @NonNull final Guideline guide3,
      @NonNull final ImageView stockLabel, @NonNull final TextView labelText,
      @NonNull final TextView titleText, @NonNull final TextView stockValue1,
      @NonNull final TextView stockValue2) {
    this.root = root;
    this.stockLabel = stockLabel;
    this.labelText = labelText;
    this.titleText = titleText;
    this.stockValue1 = stockValue1;
    this.stockValue2 = stockValue2;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Same lookup order as ItemShareCdftBinding: guide_line_1 to 3, iv_stock_label, tv_label,
   * tv_title, tv_stock_value1, tv_stock_value2. Each step overwrites id before it runs its lookup.
   */
  @NonNull
  public static ItemShareDzjyBinding bind(@NonNull View view) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Every guide line must be present. For example, if only guide_line_2 is missing, id is
      // R.id.guide_line_2 when the break happens and the message names it.
      id = R.id.guide_line_1;
      Guideline guide1 = view.findViewById(R.id.guide_line_1);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide_line_2;
      Guideline guide2 = view.findViewById(R.id.guide_line_2);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.guide_line_3;
      Guideline guide3 = view.findViewById(R.id.guide_line_3);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.iv_stock_label;
      ImageView stockLabel = view.findViewById(R.id.iv_stock_label);
      if (stockLabel == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView labelText = view.findViewById(R.id.tv_label);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = view.findViewById(R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_stock_value1;
      TextView stockValue1 = view.findViewById(R.id.tv_stock_value1);
      if (stockValue1 == null) {
        break missingId;
      }

      id = R.id.tv_stock_value2;
      TextView stockValue2 = view.findViewById(R.id.tv_stock_value2);
      if (stockValue2 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout, and another type
      // throws ClassCastException here.
      return new ItemShareDzjyBinding((ConstraintLayout) view, guide1, guide2, guide3, stockLabel,
          labelText, titleText, stockValue1, stockValue2);
    }
    // The message is built only on the failure path, so a successful bind never resolves any
    // resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
