/*
 * Binds the views of a nested trade-profit row whose root is a ConstraintLayout, exposing its buy
 * and sell prices, buy and sell times and profit value as final TextView fields. bind searches the
 * given root for eight IDs in order and passes them to the private constructor when every one is
 * present. Otherwise it throws, naming the first ID that was not found.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class ItemTradeProfitSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBuyPrice;

  @NonNull
  public final TextView tvBuyTime;

  @NonNull
  public final TextView tvProfitValue;

  @NonNull
  public final TextView tvSellPrice;

  @NonNull
  public final TextView tvSellTime;

  /**
   * Private, so an instance exists only after bind has checked every view for null.
   */
  private ItemTradeProfitSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull ImageView ivArrow, @NonNull ImageView ivPriceArrow,
      @NonNull TextView tvBuyPrice, @NonNull TextView tvBuyTime, @NonNull TextView tvProfitValue,
      @NonNull TextView tvSellPrice, @NonNull TextView tvSellTime) {
    this.rootView = rootView;
    this.tvBuyPrice = tvBuyPrice;
    this.tvBuyTime = tvBuyTime;
    this.tvProfitValue = tvProfitValue;
    this.tvSellPrice = tvSellPrice;
    this.tvSellTime = tvSellTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A labelled block acts as an early exit: each null result breaks to the shared error path with
   * id left at the failing lookup, so if iv_price_arrow is missing the message names
   * iv_price_arrow even though guide_line and iv_arrow were found.
   */
  @NonNull
  public static ItemTradeProfitSubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_price_arrow;
      ImageView ivPriceArrow = rootView.findViewById(id);
      if (ivPriceArrow == null) {
        break missingId;
      }

      id = R.id.tv_buy_price;
      TextView tvBuyPrice = rootView.findViewById(id);
      if (tvBuyPrice == null) {
        break missingId;
      }

      id = R.id.tv_buy_time;
      TextView tvBuyTime = rootView.findViewById(id);
      if (tvBuyTime == null) {
        break missingId;
      }

      id = R.id.tv_profit_value;
      TextView tvProfitValue = rootView.findViewById(id);
      if (tvProfitValue == null) {
        break missingId;
      }

      id = R.id.tv_sell_price;
      TextView tvSellPrice = rootView.findViewById(id);
      if (tvSellPrice == null) {
        break missingId;
      }

      id = R.id.tv_sell_time;
      TextView tvSellTime = rootView.findViewById(id);
      if (tvSellTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemTradeProfitSubBinding((ConstraintLayout) rootView, guideLine, ivArrow,
          ivPriceArrow, tvBuyPrice, tvBuyTime, tvProfitValue, tvSellPrice, tvSellTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
