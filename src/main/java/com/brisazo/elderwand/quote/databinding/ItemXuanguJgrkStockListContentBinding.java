/*
 * Binds a row view built from five Guideline views and four TextViews. bind finds all nine by id
 * in a fixed order under the root. It returns a binding only when every one is present, and
 * otherwise throws a NullPointerException naming the first missing id. Only the four TextViews
 * become public fields for callers to fill in.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguJgrkStockListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvStockFxspf;

  @NonNull
  public final TextView tvStockJgrd;

  @NonNull
  public final TextView tvStockJlr;

  @NonNull
  public final TextView tvStockUpDownPercent;

  /**
   * The five guideline arguments are accepted but not stored. The finished binding exposes the
   * root and the four text views only.
   */
  private ItemXuanguJgrkStockListContentBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull Guideline guideLine5,
      @NonNull TextView tvStockFxspf, @NonNull TextView tvStockJgrd,
      @NonNull TextView tvStockJlr, @NonNull TextView tvStockUpDownPercent) {
    this.root = root;
    this.tvStockFxspf = tvStockFxspf;
    this.tvStockJgrd = tvStockJgrd;
    this.tvStockJlr = tvStockJlr;
    this.tvStockUpDownPercent = tvStockUpDownPercent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguJgrkStockListContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // Any null lookup sets id and breaks out of this labeled block to the error path. When all
    // lookups succeed, the method returns from inside the block.
    missingId: {
      // The guidelines are checked before any text view and must exist even though no field keeps
      // them. Without guide_line1, bind throws before looking at anything else.
      Guideline guideLine1 = rootView.findViewById(R.id.guide_line1);
      if (guideLine1 == null) {
        id = R.id.guide_line1;
        break missingId;
      }
      Guideline guideLine2 = rootView.findViewById(R.id.guide_line2);
      if (guideLine2 == null) {
        id = R.id.guide_line2;
        break missingId;
      }
      Guideline guideLine3 = rootView.findViewById(R.id.guide_line3);
      if (guideLine3 == null) {
        id = R.id.guide_line3;
        break missingId;
      }
      Guideline guideLine4 = rootView.findViewById(R.id.guide_line4);
      if (guideLine4 == null) {
        id = R.id.guide_line4;
        break missingId;
      }
      Guideline guideLine5 = rootView.findViewById(R.id.guide_line5);
      if (guideLine5 == null) {
        id = R.id.guide_line5;
        break missingId;
      }
      // This point is reached only after guide_line1 through guide_line5 all resolved. A missing
      // text view is therefore reported only when no guideline is missing.
      TextView tvStockFxspf = rootView.findViewById(R.id.tv_stock_fxspf);
      if (tvStockFxspf == null) {
        id = R.id.tv_stock_fxspf;
        break missingId;
      }
      TextView tvStockJgrd = rootView.findViewById(R.id.tv_stock_jgrd);
      if (tvStockJgrd == null) {
        id = R.id.tv_stock_jgrd;
        break missingId;
      }
      TextView tvStockJlr = rootView.findViewById(R.id.tv_stock_jlr);
      if (tvStockJlr == null) {
        id = R.id.tv_stock_jlr;
        break missingId;
      }
      // This is the last check, so its id appears in the error only when the other eight views
      // were all found.
      TextView tvStockUpDownPercent = rootView.findViewById(R.id.tv_stock_up_down_percent);
      if (tvStockUpDownPercent == null) {
        id = R.id.tv_stock_up_down_percent;
        break missingId;
      }
      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ItemXuanguJgrkStockListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, guideLine5, tvStockFxspf, tvStockJgrd, tvStockJlr,
          tvStockUpDownPercent);
    }
    // id is set on every path that breaks out, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
