/*
 * Binds a list-content row with four guidelines and three text views (jmre, new buy and win rate)
 * under a ConstraintLayout root. bind checks every one by id and returns a binding that keeps only
 * the root and the three text views, or throws for the first view not found. Callers set the row's
 * numbers through the public text fields after one bind.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguLhbHotMoneyListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvJmre;

  @NonNull
  public final TextView tvNewBuy;

  @NonNull
  public final TextView tvWinRate;

  /**
   * Guideline arguments are taken but not kept; only rootView and the three text views are stored.
   */
  private ItemXuanguLhbHotMoneyListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull TextView tvJmre, @NonNull TextView tvNewBuy,
      @NonNull TextView tvWinRate) {
    this.rootView = rootView;
    this.tvJmre = tvJmre;
    this.tvNewBuy = tvNewBuy;
    this.tvWinRate = tvWinRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks guide_line1 to guide_line4 before the text views, so a layout missing both guide_line2
   * and tv_win_rate reports guide_line2.
   */
  @NonNull
  public static ItemXuanguLhbHotMoneyListContentBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block; id then holds the one that was not found.
    int id;
    missingId: {
      id = R.id.guide_line1;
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

      id = R.id.guide_line4;
      Guideline guideLine4 = (Guideline) rootView.findViewById(id);
      if (guideLine4 == null) {
        break missingId;
      }

      id = R.id.tv_jmre;
      TextView tvJmre = (TextView) rootView.findViewById(id);
      if (tvJmre == null) {
        break missingId;
      }

      id = R.id.tv_new_buy;
      TextView tvNewBuy = (TextView) rootView.findViewById(id);
      if (tvNewBuy == null) {
        break missingId;
      }

      id = R.id.tv_win_rate;
      TextView tvWinRate = (TextView) rootView.findViewById(id);
      if (tvWinRate == null) {
        break missingId;
      }

      // The root cast is the last check and throws ClassCastException when the bound view is not a
      // ConstraintLayout.
      return new ItemXuanguLhbHotMoneyListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, tvJmre, tvNewBuy, tvWinRate);
    }
    // getResourceName turns the id saved before the break into a full name, such as one ending in
    // :id/tv_jmre, and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
