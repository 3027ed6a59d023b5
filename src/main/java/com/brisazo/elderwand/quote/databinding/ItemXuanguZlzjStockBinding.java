/*
 * Holds typed references to every view of a card laid out in a ConstraintLayout: a ranking image,
 * a SimpleAvgView chart, nine text views and one plain View, so the code that fills the card
 * reaches each one directly. bind is the only way to create it. It resolves the twelve ids under
 * the given root in a fixed order and stops at the first one not found, throwing with that id's
 * resource name. Otherwise it builds the instance around the root that getRoot returns.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.SimpleAvgView;

/**
 * View binding for the main-capital-flow card.
 */
public final class ItemXuanguZlzjStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRanking;

  /**
   * Typed as SimpleAvgView, so the view found under trend_chart must be that class or a subclass;
   * otherwise the assignment from findViewById's generic result throws a ClassCastException.
   */
  @NonNull
  public final SimpleAvgView trendChart;

  @NonNull
  public final TextView tvBkUnDownPercent;

  @NonNull
  public final TextView tvLzgStockName;

  @NonNull
  public final TextView tvLzgStockUpDownPercent;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvZjsDesc;

  @NonNull
  public final TextView tvZljlrDesc;

  @NonNull
  public final TextView tvZljlrValue;

  /**
   * Kept as a plain View, so any view type may carry v_lzg_block; callers can only use View
   * methods on it, such as visibility or background.
   */
  @NonNull
  public final View vLzgBlock;

  private ItemXuanguZlzjStockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRanking, @NonNull SimpleAvgView trendChart, @NonNull TextView tvBkUnDownPercent, @NonNull TextView tvLzgStockName, @NonNull TextView tvLzgStockUpDownPercent, @NonNull TextView tvStockName, @NonNull TextView tvTag1, @NonNull TextView tvTag2, @NonNull TextView tvZjsDesc, @NonNull TextView tvZljlrDesc, @NonNull TextView tvZljlrValue, @NonNull View vLzgBlock) {
    this.rootView = rootView;
    this.ivRanking = ivRanking;
    this.trendChart = trendChart;
    this.tvBkUnDownPercent = tvBkUnDownPercent;
    this.tvLzgStockName = tvLzgStockName;
    this.tvLzgStockUpDownPercent = tvLzgStockUpDownPercent;
    this.tvStockName = tvStockName;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvZjsDesc = tvZjsDesc;
    this.tvZljlrDesc = tvZljlrDesc;
    this.tvZljlrValue = tvZljlrValue;
    this.vLzgBlock = vLzgBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemXuanguZlzjStockBinding bind(@NonNull View rootView) {
    // Each block below sets id first and breaks out on null, so when the labeled block ends early,
    // id holds the one view that was not found; for instance, a card without tv_tag2 passes seven
    // lookups and then throws for tv_tag2.
    int id;
    missingId: {
      id = R.id.iv_ranking;
      ImageView ivRanking = rootView.findViewById(id);
      if (ivRanking == null) {
        break missingId;
      }

      id = R.id.trend_chart;
      SimpleAvgView trendChart = rootView.findViewById(id);
      if (trendChart == null) {
        break missingId;
      }

      id = R.id.tv_bk_un_down_percent;
      TextView tvBkUnDownPercent = rootView.findViewById(id);
      if (tvBkUnDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_lzg_stock_name;
      TextView tvLzgStockName = rootView.findViewById(id);
      if (tvLzgStockName == null) {
        break missingId;
      }

      id = R.id.tv_lzg_stock_up_down_percent;
      TextView tvLzgStockUpDownPercent = rootView.findViewById(id);
      if (tvLzgStockUpDownPercent == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag2;
      TextView tvTag2 = rootView.findViewById(id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tv_zjs_desc;
      TextView tvZjsDesc = rootView.findViewById(id);
      if (tvZjsDesc == null) {
        break missingId;
      }

      id = R.id.tv_zljlr_desc;
      TextView tvZljlrDesc = rootView.findViewById(id);
      if (tvZljlrDesc == null) {
        break missingId;
      }

      id = R.id.tv_zljlr_value;
      TextView tvZljlrValue = rootView.findViewById(id);
      if (tvZljlrValue == null) {
        break missingId;
      }

      id = R.id.v_lzg_block;
      View vLzgBlock = rootView.findViewById(id);
      if (vLzgBlock == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; the root must also be a ConstraintLayout
      // for the cast to hold.
      return new ItemXuanguZlzjStockBinding((ConstraintLayout) rootView, ivRanking, trendChart, tvBkUnDownPercent, tvLzgStockName, tvLzgStockUpDownPercent, tvStockName, tvTag1, tvTag2, tvZjsDesc, tvZljlrDesc, tvZljlrValue, vLzgBlock);
    }
    // Runs only on the break path and turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
