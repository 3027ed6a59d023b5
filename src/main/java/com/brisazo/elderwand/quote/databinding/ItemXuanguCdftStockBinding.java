/*
 * Binds a ConstraintLayout row built from three Guidelines, an ImageView, five TextViews and a
 * separator View. The bind method looks up all ten children by ID, beginning with guide_line1 to
 * guide_line3 and ending with view_line, and aborts at the first one that is missing. When every
 * lookup succeeds, it passes the cast root and the views to the private constructor. The public
 * final fields built there are how callers reach the label, name, code, action and up/down texts,
 * while getRoot gives the root.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguCdftStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final TextView tvOptionalAction;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockTodayUpDown;

  @NonNull
  public final TextView tvStockUpDown;

  @NonNull
  public final View viewLine;

  /**
   * Receives the views that bind has already looked up and null-checked, in the same order as the
   * lookups.
   */
  private ItemXuanguCdftStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull ImageView ivStockLabel, @NonNull TextView tvOptionalAction,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName,
      @NonNull TextView tvStockTodayUpDown, @NonNull TextView tvStockUpDown,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivStockLabel = ivStockLabel;
    this.tvOptionalAction = tvOptionalAction;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockTodayUpDown = tvStockTodayUpDown;
    this.tvStockUpDown = tvStockUpDown;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout; the cast happens only after all ten lookups
   * pass, so a wrong root type fails with ClassCastException rather than NullPointerException.
   */
  @NonNull
  public static ItemXuanguCdftStockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The guide lines are required like any other child, so a layout without guide_line1 makes
      // bind throw before any TextView is examined.
      id = R.id.guide_line1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line3;
      Guideline guideLine3 = rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.iv_stock_label;
      ImageView ivStockLabel = rootView.findViewById(id);
      if (ivStockLabel == null) {
        break missingId;
      }

      id = R.id.tv_optional_action;
      TextView tvOptionalAction = rootView.findViewById(id);
      if (tvOptionalAction == null) {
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

      id = R.id.tv_stock_today_up_down;
      TextView tvStockTodayUpDown = rootView.findViewById(id);
      if (tvStockTodayUpDown == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down;
      TextView tvStockUpDown = rootView.findViewById(id);
      if (tvStockUpDown == null) {
        break missingId;
      }

      // This is the final lookup; when it succeeds, control reaches the return and never touches
      // the throw below.
      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemXuanguCdftStockBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
          guideLine3, ivStockLabel, tvOptionalAction, tvStockCode, tvStockName, tvStockTodayUpDown,
          tvStockUpDown, viewLine);
    }
    // id still holds the failed lookup; for example, with everything present except
    // tv_stock_up_down, the message names tv_stock_up_down even though view_line was never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
