/*
 * Gives typed access to the views of a stock list row with a ConstraintLayout root. The row has
 * one ShapeTextView label and eleven text views. Callers hand the inflated root to bind, which
 * checks for nine guidelines and then fetches the twelve text views, twenty-one lookups in all,
 * always in the same order. Only if every lookup succeeds does bind call the private constructor,
 * which keeps the root for getRoot and the text views as public final fields. One absent id stops
 * the process and becomes a NullPointerException naming that id's resource, so no half-filled
 * binding is ever returned.
 */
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
  /**
   * Set once from the view passed to bind after the ConstraintLayout cast; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ShapeTextView rather than TextView, so bind's lookup assigns the found view to this
   * narrower type; a view with this id of another class fails there at runtime.
   */
  @NonNull
  public final ShapeTextView tvDyjgLabel;

  @NonNull
  public final TextView tvDyjgName;

  @NonNull
  public final TextView tvHymc;

  @NonNull
  public final TextView tvJlrzzl;

  @NonNull
  public final TextView tvLatestPrice;

  @NonNull
  public final TextView tvSelectedPrice;

  @NonNull
  public final TextView tvStockTotalUpDown;

  @NonNull
  public final TextView tvStockUpDown;

  @NonNull
  public final TextView tvSyl;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvYszzl;

  @NonNull
  public final TextView tvZsz;

  /**
   * Private, so instances come only from bind with all twenty-two arguments non-null. The nine
   * guidelines are accepted so their presence is enforced, but only the root and the twelve text
   * views end up in fields.
   */
  private ItemXuanguDyjxStockListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull Guideline guideLine5, @NonNull Guideline guideLine6,
      @NonNull Guideline guideLine7, @NonNull Guideline guideLine8, @NonNull Guideline guideLine9,
      @NonNull ShapeTextView tvDyjgLabel, @NonNull TextView tvDyjgName, @NonNull TextView tvHymc,
      @NonNull TextView tvJlrzzl, @NonNull TextView tvLatestPrice, @NonNull TextView tvSelectedPrice,
      @NonNull TextView tvStockTotalUpDown, @NonNull TextView tvStockUpDown, @NonNull TextView tvSyl,
      @NonNull TextView tvTime, @NonNull TextView tvYszzl, @NonNull TextView tvZsz) {
    this.rootView = rootView;
    this.tvDyjgLabel = tvDyjgLabel;
    this.tvDyjgName = tvDyjgName;
    this.tvHymc = tvHymc;
    this.tvJlrzzl = tvJlrzzl;
    this.tvLatestPrice = tvLatestPrice;
    this.tvSelectedPrice = tvSelectedPrice;
    this.tvStockTotalUpDown = tvStockTotalUpDown;
    this.tvStockUpDown = tvStockUpDown;
    this.tvSyl = tvSyl;
    this.tvTime = tvTime;
    this.tvYszzl = tvYszzl;
    this.tvZsz = tvZsz;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguDyjxStockListContentBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, once the block is left early, it names the view that was
    // not found.
    int id;
    // Each null result breaks out of this labelled block straight to the exception below. Falling
    // through to the return inside means all twenty-one views were present.
    missingId: {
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

      // The guidelines must all exist even though none of them is stored; a layout without
      // guide_line9 fails here before any text view is looked up.
      id = R.id.guide_line9;
      Guideline guideLine9 = rootView.findViewById(id);
      if (guideLine9 == null) {
        break missingId;
      }

      // The assignment needs this view to be a ShapeTextView. If the view with this id is an
      // ordinary TextView, the failure comes as ClassCastException rather than the missing-view
      // message.
      id = R.id.tv_dyjg_label;
      ShapeTextView tvDyjgLabel = rootView.findViewById(id);
      if (tvDyjgLabel == null) {
        break missingId;
      }

      id = R.id.tv_dyjg_name;
      TextView tvDyjgName = rootView.findViewById(id);
      if (tvDyjgName == null) {
        break missingId;
      }

      id = R.id.tv_hymc;
      TextView tvHymc = rootView.findViewById(id);
      if (tvHymc == null) {
        break missingId;
      }

      id = R.id.tv_jlrzzl;
      TextView tvJlrzzl = rootView.findViewById(id);
      if (tvJlrzzl == null) {
        break missingId;
      }

      id = R.id.tv_latest_price;
      TextView tvLatestPrice = rootView.findViewById(id);
      if (tvLatestPrice == null) {
        break missingId;
      }

      id = R.id.tv_selected_price;
      TextView tvSelectedPrice = rootView.findViewById(id);
      if (tvSelectedPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_total_up_down;
      TextView tvStockTotalUpDown = rootView.findViewById(id);
      if (tvStockTotalUpDown == null) {
        break missingId;
      }

      id = R.id.tv_stock_up_down;
      TextView tvStockUpDown = rootView.findViewById(id);
      if (tvStockUpDown == null) {
        break missingId;
      }

      id = R.id.tv_syl;
      TextView tvSyl = rootView.findViewById(id);
      if (tvSyl == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_yszzl;
      TextView tvYszzl = rootView.findViewById(id);
      if (tvYszzl == null) {
        break missingId;
      }

      id = R.id.tv_zsz;
      TextView tvZsz = rootView.findViewById(id);
      if (tvZsz == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the inflated root is not a
      // ConstraintLayout, even after every child lookup succeeded.
      return new ItemXuanguDyjxStockListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, guideLine5, guideLine6, guideLine7, guideLine8,
          guideLine9, tvDyjgLabel, tvDyjgName, tvHymc, tvJlrzzl, tvLatestPrice, tvSelectedPrice,
          tvStockTotalUpDown, tvStockUpDown, tvSyl, tvTime, tvYszzl, tvZsz);
    }
    // Example: with the guidelines and tv_dyjg_label present but tv_dyjg_name absent, id holds
    // R.id.tv_dyjg_name at the break. The message therefore ends with that resource's full
    // package:type/entry name, which helps locate the layout file that lacks it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
