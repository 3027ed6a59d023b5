/*
 * Wraps a ConstraintLayout-rooted list row that shows one order: stock name, time, prices, counts,
 * status texts and a cancel-order label. bind resolves thirteen IDs in order, four guidelines
 * first and nine TextViews after. It either returns an instance whose nine TextView fields are all
 * non-null, or throws a NullPointerException naming the first ID it failed to find. All fields are
 * final and set once in the constructor, so a bound instance exposes the same views for its whole
 * lifetime.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class ItemTradeEntrustBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStockCount;

  @NonNull
  public final TextView tvStockDeal;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockTime;

  @NonNull
  public final TextView tvStockTradeStatus;

  @NonNull
  public final TextView tvStockTrustAvgPrice;

  @NonNull
  public final TextView tvStockTrustPrice;

  @NonNull
  public final TextView tvTradeCancelOrder;

  @NonNull
  public final TextView tvTradeStatus;

  /**
   * Private, so every instance comes from bind, whose checks guarantee that each argument is
   * non-null.
   */
  private ItemTradeEntrustBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull TextView tvStockCount, @NonNull TextView tvStockDeal,
      @NonNull TextView tvStockName, @NonNull TextView tvStockTime,
      @NonNull TextView tvStockTradeStatus, @NonNull TextView tvStockTrustAvgPrice,
      @NonNull TextView tvStockTrustPrice, @NonNull TextView tvTradeCancelOrder,
      @NonNull TextView tvTradeStatus) {
    this.rootView = rootView;
    this.tvStockCount = tvStockCount;
    this.tvStockDeal = tvStockDeal;
    this.tvStockName = tvStockName;
    this.tvStockTime = tvStockTime;
    this.tvStockTradeStatus = tvStockTradeStatus;
    this.tvStockTrustAvgPrice = tvStockTrustAvgPrice;
    this.tvStockTrustPrice = tvStockTrustPrice;
    this.tvTradeCancelOrder = tvTradeCancelOrder;
    this.tvTradeStatus = tvTradeStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTradeEntrustBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // A break jumps past the return to the throw with id still set to the lookup that failed. The
    // guidelines are checked first, so a layout missing guide_line_2 fails there before any
    // TextView lookup, with a message ending in id/guide_line_2.
    missingId: {
      id = R.id.guide_line_1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line_2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line_3;
      Guideline guideLine3 = rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.guide_line_4;
      Guideline guideLine4 = rootView.findViewById(id);
      if (guideLine4 == null) {
        break missingId;
      }

      // From here on each result is assigned to a TextView. A view that has the right ID but a
      // non-TextView type fails in the assignment with ClassCastException, not with the missing-ID
      // message.
      id = R.id.tv_stock_count;
      TextView tvStockCount = rootView.findViewById(id);
      if (tvStockCount == null) {
        break missingId;
      }

      id = R.id.tv_stock_deal;
      TextView tvStockDeal = rootView.findViewById(id);
      if (tvStockDeal == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_time;
      TextView tvStockTime = rootView.findViewById(id);
      if (tvStockTime == null) {
        break missingId;
      }

      // tv_stock_trade_status and tv_trade_status further down are separate IDs bound to separate
      // fields, and both must be present.
      id = R.id.tv_stock_trade_status;
      TextView tvStockTradeStatus = rootView.findViewById(id);
      if (tvStockTradeStatus == null) {
        break missingId;
      }

      id = R.id.tv_stock_trust_avg_price;
      TextView tvStockTrustAvgPrice = rootView.findViewById(id);
      if (tvStockTrustAvgPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_trust_price;
      TextView tvStockTrustPrice = rootView.findViewById(id);
      if (tvStockTrustPrice == null) {
        break missingId;
      }

      id = R.id.tv_trade_cancel_order;
      TextView tvTradeCancelOrder = rootView.findViewById(id);
      if (tvTradeCancelOrder == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all thirteen IDs were found and the instance can
      // be built.
      id = R.id.tv_trade_status;
      TextView tvTradeStatus = rootView.findViewById(id);
      if (tvTradeStatus == null) {
        break missingId;
      }

      // Many arguments share the TextView type, so a swapped pair would still compile; the order
      // must match the constructor parameters one for one. The root must also be a
      // ConstraintLayout, or the cast throws.
      return new ItemTradeEntrustBinding((ConstraintLayout) rootView, guideLine1, guideLine2,
          guideLine3, guideLine4, tvStockCount, tvStockDeal, tvStockName, tvStockTime,
          tvStockTradeStatus, tvStockTrustAvgPrice, tvStockTrustPrice, tvTradeCancelOrder,
          tvTradeStatus);
    }
    // Converts the failed numeric ID into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
