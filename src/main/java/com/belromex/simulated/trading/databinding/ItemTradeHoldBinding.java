/*
 * Wraps a ConstraintLayout-rooted holding row whose views include two nested layouts, four action
 * labels and eight stock figure labels. bind resolves eighteen IDs in order: two layouts, four
 * guidelines, then twelve TextViews. It returns an instance only when every lookup succeeds;
 * otherwise it throws a NullPointerException naming the first ID not found. All fourteen public
 * fields are final and assigned once, so a bound instance keeps exposing the same views. Callers
 * read views through those fields, and getRoot() returns the root that was passed to bind.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.belromex.simulated.trading.R;

public final class ItemTradeHoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout holdActionLayout;

  @NonNull
  public final ConstraintLayout holdContainer;

  @NonNull
  public final TextView tvActionBuy;

  @NonNull
  public final TextView tvActionQuotation;

  @NonNull
  public final TextView tvActionSell;

  @NonNull
  public final TextView tvActionShare;

  @NonNull
  public final TextView tvStockBuyPrice;

  @NonNull
  public final TextView tvStockHold;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockNewPrice;

  @NonNull
  public final TextView tvStockProfit;

  @NonNull
  public final TextView tvStockProfitPercent;

  @NonNull
  public final TextView tvStockSaleable;

  @NonNull
  public final TextView tvStockValue;

  /**
   * Private; bind is the only caller, and it has null-checked every argument before reaching here.
   */
  private ItemTradeHoldBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout holdActionLayout, @NonNull ConstraintLayout holdContainer,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull Guideline guideLine4, @NonNull TextView tvActionBuy,
      @NonNull TextView tvActionQuotation, @NonNull TextView tvActionSell,
      @NonNull TextView tvActionShare, @NonNull TextView tvStockBuyPrice,
      @NonNull TextView tvStockHold, @NonNull TextView tvStockName,
      @NonNull TextView tvStockNewPrice, @NonNull TextView tvStockProfit,
      @NonNull TextView tvStockProfitPercent, @NonNull TextView tvStockSaleable,
      @NonNull TextView tvStockValue) {
    this.rootView = rootView;
    this.holdActionLayout = holdActionLayout;
    this.holdContainer = holdContainer;
    this.tvActionBuy = tvActionBuy;
    this.tvActionQuotation = tvActionQuotation;
    this.tvActionSell = tvActionSell;
    this.tvActionShare = tvActionShare;
    this.tvStockBuyPrice = tvStockBuyPrice;
    this.tvStockHold = tvStockHold;
    this.tvStockName = tvStockName;
    this.tvStockNewPrice = tvStockNewPrice;
    this.tvStockProfit = tvStockProfit;
    this.tvStockProfitPercent = tvStockProfitPercent;
    this.tvStockSaleable = tvStockSaleable;
    this.tvStockValue = tvStockValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTradeHoldBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // A break leaves this block, skips the return and reaches the throw with id naming the view
    // that was not found. For example, a missing tv_stock_value leaves id at R.id.tv_stock_value
    // after all earlier lookups succeeded.
    missingId: {
      // The ID cl_hold_action is assigned to a LinearLayout. The view carrying it must be a
      // LinearLayout or a subclass, or the assignment throws ClassCastException rather than the
      // missing-ID exception.
      id = R.id.cl_hold_action;
      LinearLayout holdActionLayout = rootView.findViewById(id);
      if (holdActionLayout == null) {
        break missingId;
      }

      // findViewById checks the view it is called on before its descendants. This resolves to the
      // root only if the root itself carries cl_hold_container; otherwise it resolves to the
      // matching descendant.
      id = R.id.cl_hold_container;
      ConstraintLayout holdContainer = rootView.findViewById(id);
      if (holdContainer == null) {
        break missingId;
      }

      // The four guidelines are required: if any is absent, bind throws here, before any TextView
      // is searched.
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

      // The four action labels are looked up before the stock figures. If several views are
      // missing, the one earliest in this sequence is the one reported.
      id = R.id.tv_action_buy;
      TextView tvActionBuy = rootView.findViewById(id);
      if (tvActionBuy == null) {
        break missingId;
      }

      id = R.id.tv_action_quotation;
      TextView tvActionQuotation = rootView.findViewById(id);
      if (tvActionQuotation == null) {
        break missingId;
      }

      id = R.id.tv_action_sell;
      TextView tvActionSell = rootView.findViewById(id);
      if (tvActionSell == null) {
        break missingId;
      }

      id = R.id.tv_action_share;
      TextView tvActionShare = rootView.findViewById(id);
      if (tvActionShare == null) {
        break missingId;
      }

      id = R.id.tv_stock_buy_price;
      TextView tvStockBuyPrice = rootView.findViewById(id);
      if (tvStockBuyPrice == null) {
        break missingId;
      }

      // tv_stock_hold and tv_stock_saleable further down are separate IDs; each needs its own view
      // in the layout.
      id = R.id.tv_stock_hold;
      TextView tvStockHold = rootView.findViewById(id);
      if (tvStockHold == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_new_price;
      TextView tvStockNewPrice = rootView.findViewById(id);
      if (tvStockNewPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_profit;
      TextView tvStockProfit = rootView.findViewById(id);
      if (tvStockProfit == null) {
        break missingId;
      }

      // tv_stock_profit and tv_stock_profit_percent are distinct IDs. A layout that supplies only
      // one of them fails at the one it lacks.
      id = R.id.tv_stock_profit_percent;
      TextView tvStockProfitPercent = rootView.findViewById(id);
      if (tvStockProfitPercent == null) {
        break missingId;
      }

      id = R.id.tv_stock_saleable;
      TextView tvStockSaleable = rootView.findViewById(id);
      if (tvStockSaleable == null) {
        break missingId;
      }

      id = R.id.tv_stock_value;
      TextView tvStockValue = rootView.findViewById(id);
      if (tvStockValue == null) {
        break missingId;
      }

      // Fifteen arguments share the TextView type or are layouts, so a swapped pair would still
      // compile; the order must match the constructor parameters exactly. The root must also be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new ItemTradeHoldBinding((ConstraintLayout) rootView, holdActionLayout, holdContainer,
          guideLine1, guideLine2, guideLine3, guideLine4, tvActionBuy, tvActionQuotation,
          tvActionSell, tvActionShare, tvStockBuyPrice, tvStockHold, tvStockName, tvStockNewPrice,
          tvStockProfit, tvStockProfitPercent, tvStockSaleable, tvStockValue);
    }
    // Resources.getResourceName gives the failed ID as a package:type/entry name, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
