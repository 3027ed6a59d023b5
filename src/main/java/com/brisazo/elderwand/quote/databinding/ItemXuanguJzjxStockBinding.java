/*
 * Gives typed access to the views of one stock row so callers skip repeated lookups: bind finds
 * three guidelines, a label image, five text views and a divider under the given root, and returns
 * a binding or throws. Call bind once per inflated row, then read the public fields. The
 * guidelines must exist for bind to succeed, but only the image, the text views and the divider
 * become fields.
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

public final class ItemXuanguJzjxStockBinding implements ViewBinding {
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
  public final TextView tvStockRoe;

  @NonNull
  public final TextView tvStockSlv;

  @NonNull
  public final View viewLine;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ItemXuanguJzjxStockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull ImageView ivStockLabel, @NonNull TextView tvOptionalAction,
      @NonNull TextView tvStockCode, @NonNull TextView tvStockName, @NonNull TextView tvStockRoe,
      @NonNull TextView tvStockSlv, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivStockLabel = ivStockLabel;
    this.tvOptionalAction = tvOptionalAction;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockRoe = tvStockRoe;
    this.tvStockSlv = tvStockSlv;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each id in the fixed order below and stops at the first one not found, so a layout
   * missing both tv_stock_code and view_line reports tv_stock_code.
   */
  @NonNull
  public static ItemXuanguJzjxStockBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; id then holds the one that was not found.
    int id;
    missingId: {
      id = R.id.guide_line1;
      // findViewById searches rootView and its descendants; if the id belongs to a view of another
      // type, the cast throws ClassCastException instead of breaking out.
      Guideline guideLine1 = (Guideline) rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Guideline guideLine2 = (Guideline) rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line3;
      Guideline guideLine3 = (Guideline) rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.iv_stock_label;
      ImageView ivStockLabel = (ImageView) rootView.findViewById(id);
      if (ivStockLabel == null) {
        break missingId;
      }

      id = R.id.tv_optional_action;
      TextView tvOptionalAction = (TextView) rootView.findViewById(id);
      if (tvOptionalAction == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = (TextView) rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = (TextView) rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_roe;
      TextView tvStockRoe = (TextView) rootView.findViewById(id);
      if (tvStockRoe == null) {
        break missingId;
      }

      id = R.id.tv_stock_slv;
      TextView tvStockSlv = (TextView) rootView.findViewById(id);
      if (tvStockSlv == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast needs the bound root itself to be a ConstraintLayout; any other root type fails
      // here with ClassCastException, even after all lookups pass.
      return new ItemXuanguJzjxStockBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
          guideLine3, ivStockLabel, tvOptionalAction, tvStockCode, tvStockName, tvStockRoe,
          tvStockSlv, viewLine);
    }
    // Reached only through a break; getResourceName turns the saved numeric id into its full name,
    // so a missing tv_stock_roe gives a message ending in :id/tv_stock_roe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
