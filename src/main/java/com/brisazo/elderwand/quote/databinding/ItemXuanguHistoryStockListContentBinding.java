/*
 * Binds a row view that holds four Guideline views and four TextViews. bind looks up all eight by
 * id in order, and it throws naming the first one missing. The constructor receives the guidelines
 * too, but only the root and the four TextViews are kept as fields. Callers can therefore reach
 * the text views and nothing else.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguHistoryStockListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView tvCcj;

  @NonNull
  public final TextView tvRxj;

  @NonNull
  public final TextView tvRxsj;

  @NonNull
  public final TextView tvZyk;

  /**
   * The Guideline arguments are received but not assigned, so the binding holds the root plus four
   * text fields.
   */
  private ItemXuanguHistoryStockListContentBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull TextView tvCcj, @NonNull TextView tvRxj,
      @NonNull TextView tvRxsj, @NonNull TextView tvZyk) {
    this.root = root;
    this.tvCcj = tvCcj;
    this.tvRxj = tvRxj;
    this.tvRxsj = tvRxsj;
    this.tvZyk = tvZyk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemXuanguHistoryStockListContentBinding bind(@NonNull View rootView) {
    // Keeps the id of the first missing view for the error below.
    int id;
    // On failure, each break carries out the id of the view that was not found. On success, the
    // block returns before the error code is reached.
    missingId: {
      // The guidelines are required as well. A layout without guide_line1 throws here even though
      // the binding never exposes that view.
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
      // The text lookups start only after all four guidelines are found. For example, a layout
      // missing both guide_line2 and tv_ccj reports guide_line2.
      TextView tvCcj = rootView.findViewById(R.id.tv_ccj);
      if (tvCcj == null) {
        id = R.id.tv_ccj;
        break missingId;
      }
      TextView tvRxj = rootView.findViewById(R.id.tv_rxj);
      if (tvRxj == null) {
        id = R.id.tv_rxj;
        break missingId;
      }
      TextView tvRxsj = rootView.findViewById(R.id.tv_rxsj);
      if (tvRxsj == null) {
        id = R.id.tv_rxsj;
        break missingId;
      }
      TextView tvZyk = rootView.findViewById(R.id.tv_zyk);
      if (tvZyk == null) {
        id = R.id.tv_zyk;
        break missingId;
      }
      // All eight lookups succeeded at this point. The cast requires a ConstraintLayout root.
      return new ItemXuanguHistoryStockListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, tvCcj, tvRxj, tvRxsj, tvZyk);
    }
    // The numeric id is converted to its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
