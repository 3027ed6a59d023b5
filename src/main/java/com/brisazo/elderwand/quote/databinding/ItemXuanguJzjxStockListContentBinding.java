/*
 * Binds a list-content row with a ConstraintLayout root: bind finds five guidelines and five text
 * views by id and returns a binding that exposes the action text, three roe columns and the slv
 * text. The guidelines are looked up only to confirm that the layout contains them, and a missing
 * one throws just like a missing text view. Callers bind each inflated row once, then set text
 * through the public fields.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;

public final class ItemXuanguJzjxStockListContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvOptionalAction;

  @NonNull
  public final TextView tvStockRoe1;

  @NonNull
  public final TextView tvStockRoe2;

  @NonNull
  public final TextView tvStockRoe3;

  @NonNull
  public final TextView tvStockSlv;

  /**
   * Takes the guidelines along with the text views but keeps only rootView and the five text
   * views.
   */
  private ItemXuanguJzjxStockListContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull Guideline guideLine5,
      @NonNull TextView tvOptionalAction, @NonNull TextView tvStockRoe1,
      @NonNull TextView tvStockRoe2, @NonNull TextView tvStockRoe3, @NonNull TextView tvStockSlv) {
    this.rootView = rootView;
    this.tvOptionalAction = tvOptionalAction;
    this.tvStockRoe1 = tvStockRoe1;
    this.tvStockRoe2 = tvStockRoe2;
    this.tvStockRoe3 = tvStockRoe3;
    this.tvStockSlv = tvStockSlv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The ten lookups run in the order written, and the first null decides the reported id, so a
   * layout missing guide_line4 and tv_stock_roe2 reports guide_line4.
   */
  @NonNull
  public static ItemXuanguJzjxStockListContentBinding bind(@NonNull View rootView) {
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

      id = R.id.guide_line5;
      Guideline guideLine5 = (Guideline) rootView.findViewById(id);
      if (guideLine5 == null) {
        break missingId;
      }

      id = R.id.tv_optional_action;
      TextView tvOptionalAction = (TextView) rootView.findViewById(id);
      if (tvOptionalAction == null) {
        break missingId;
      }

      id = R.id.tv_stock_roe1;
      TextView tvStockRoe1 = (TextView) rootView.findViewById(id);
      if (tvStockRoe1 == null) {
        break missingId;
      }

      id = R.id.tv_stock_roe2;
      TextView tvStockRoe2 = (TextView) rootView.findViewById(id);
      if (tvStockRoe2 == null) {
        break missingId;
      }

      id = R.id.tv_stock_roe3;
      TextView tvStockRoe3 = (TextView) rootView.findViewById(id);
      if (tvStockRoe3 == null) {
        break missingId;
      }

      id = R.id.tv_stock_slv;
      TextView tvStockSlv = (TextView) rootView.findViewById(id);
      if (tvStockSlv == null) {
        break missingId;
      }

      // All ten views have been found here; the root cast still throws ClassCastException if the
      // row root is not a ConstraintLayout.
      return new ItemXuanguJzjxStockListContentBinding((ConstraintLayout) rootView, guideLine1,
          guideLine2, guideLine3, guideLine4, guideLine5, tvOptionalAction, tvStockRoe1,
          tvStockRoe2, tvStockRoe3, tvStockSlv);
    }
    // Resolves the id saved just before the break into a name, giving a message that ends in, for
    // example, :id/tv_stock_roe3; getResourceName throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
