package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.allen.library.shape.ShapeTextView;
import com.brisazo.elderwand.quote.R;

public final class ItemXuanguDyjxStockListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView dyjgLabel;

  @NonNull
  public final TextView dyjgName;

  @NonNull
  public final TextView hymc;

  @NonNull
  public final TextView jlrzzl;

  @NonNull
  public final TextView latestPrice;

  @NonNull
  public final TextView selectedPrice;

  @NonNull
  public final TextView stockTotalUpDown;

  @NonNull
  public final TextView stockUpDown;

  @NonNull
  public final TextView syl;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView yszzl;

  @NonNull
  public final TextView zsz;

  private ItemXuanguDyjxStockListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
      @NonNull Guideline guideLine7, @NonNull Guideline guideLine8, @NonNull Guideline guideLine9,
      @NonNull ShapeTextView dyjgLabel, @NonNull TextView dyjgName, @NonNull TextView hymc,
      @NonNull TextView jlrzzl, @NonNull TextView latestPrice, @NonNull TextView selectedPrice,
      @NonNull TextView stockTotalUpDown, @NonNull TextView stockUpDown, @NonNull TextView syl,
      @NonNull TextView time, @NonNull TextView yszzl, @NonNull TextView zsz) {
    this.rootView = rootView;
    this.dyjgLabel = dyjgLabel;
    this.dyjgName = dyjgName;
    this.hymc = hymc;
    this.jlrzzl = jlrzzl;
    this.latestPrice = latestPrice;
    this.selectedPrice = selectedPrice;
    this.stockTotalUpDown = stockTotalUpDown;
    this.stockUpDown = stockUpDown;
    this.syl = syl;
    this.time = time;
    this.yszzl = yszzl;
    this.zsz = zsz;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguDyjxStockListContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, nine guidelines first and then the text views. When several
    // views are missing, only the first one in this order is reported.
    missingId: {
      // All nine guidelines must be present even though none is kept as a field. A layout without
      // one of them fails to bind.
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

      id = R.id.guide_line4;
      Guideline guideLine4 = rootView.findViewById(id);
      if (guideLine4 == null) {
        break missingId;
      }

      id = R.id.guide_line5;
      Guideline guideLine5 = rootView.findViewById(id);
      if (guideLine5 == null) {
        break missingId;
      }

      id = R.id.guide_line6;
      Guideline guideLine6 = rootView.findViewById(id);
      if (guideLine6 == null) {
        break missingId;
      }

      id = R.id.guide_line7;
      Guideline guideLine7 = rootView.findViewById(id);
      if (guideLine7 == null) {
        break missingId;
      }

      id = R.id.guide_line8;
      Guideline guideLine8 = rootView.findViewById(id);
      if (guideLine8 == null) {
        break missingId;
      }

      id = R.id.guide_line9;
      Guideline guideLine9 = rootView.findViewById(id);
      if (guideLine9 == null) {
        break missingId;
      }

      // This view must be a ShapeTextView. A plain TextView with this ID would cause a
      // ClassCastException on assignment, not the missing-view error.
      id = R.id.tv_dyjg_label;
      ShapeTextView dyjgLabel = rootView.findViewById(id);
      if (dyjgLabel == null) {
        break missingId;
      }

      id = R.id.tv_dyjg_name;
      TextView dyjgName = rootView.findViewById(id);
      if (dyjgName == null) {
        break missingId;
      }

      id = R.id.tv_hymc;
      TextView hymc = rootView.findViewById(id);
      if (hymc == null) {
        break missingId;
      }

      id = R.id.tv_jlrzzl;
      TextView jlrzzl = rootView.findViewById(id);
      if (jlrzzl == null) {
        break missingId;
      }

      id = R.id.tv_latest_price;
      TextView latestPrice = rootView.findViewById(id);
      if (latestPrice == null) {
        break missingId;
      }

      id = R.id.tv_selected_price;
      TextView selectedPrice = rootView.findViewById(id);
      if (selectedPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_total_up_down;
      TextView stockTotalUpDown = rootView.findViewById(id);
      if (stockTotalUpDown == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down;
      TextView stockUpDown = rootView.findViewById(id);
      if (stockUpDown == null) {
        break missingId;
      }

      id = R.id.tv_syl;
      TextView syl = rootView.findViewById(id);
      if (syl == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_yszzl;
      TextView yszzl = rootView.findViewById(id);
      if (yszzl == null) {
        break missingId;
      }

      id = R.id.tv_zsz;
      TextView zsz = rootView.findViewById(id);
      if (zsz == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new ItemXuanguDyjxStockListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, guideLine5, guideLine6, guideLine7, guideLine8,
          guideLine9, dyjgLabel, dyjgName, hymc, jlrzzl, latestPrice, selectedPrice,
          stockTotalUpDown, stockUpDown, syl, time, yszzl, zsz);
    }
    // The value of id is the one set just before the failed lookup, so the message names the view
    // that was actually missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
