/*
 * Holds typed references to every required view of the place-order screen, found by id inside an
 * already inflated root. Only bind creates an instance: it looks up each id in declaration order,
 * stops at the first one absent and throws with that id's resource name, and otherwise passes all
 * views to the private constructor in one call. Every field is final and set once, so a binding
 * stays tied to the view tree it was built from; binding a new tree needs a new bind call.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.belromex.appframework.widget.TitleBar;
import com.belromex.simulated.trading.R;
import com.belromex.simulated.trading.support.widget.IndexNumberSetting;

/**
 * View binding for the place-order screen; the layout root must be a ConstraintLayout.
 */
public final class FragmentSimulatedPlaceOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout, not a child found
   * by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.title_bar; its type comes from the app framework widget package, so the
   * layout must use that class or a subclass for this id.
   */
  @NonNull
  public final TitleBar titleBar;

  /**
   * The scroll container under R.id.nested_scroll_view; like every field here it is non-null once
   * bind returns.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * A TextView under R.id.search_text; any view class extending TextView satisfies the lookup.
   */
  @NonNull
  public final TextView searchText;

  /**
   * A nested ConstraintLayout under R.id.csl_stock_price_container, distinct from the root of the
   * same type.
   */
  @NonNull
  public final ConstraintLayout cslStockPriceContainer;

  /**
   * ivDirectionBuy and ivDirectionSell are two separate ImageViews; the binding keeps no state of
   * which one is chosen.
   */
  @NonNull
  public final ImageView ivDirectionBuy;

  @NonNull
  public final ImageView ivDirectionSell;

  /**
   * priceSetting and quantitySetting share the IndexNumberSetting type but use different ids, so
   * swapping the ids in the layout would swap the fields silently.
   */
  @NonNull
  public final IndexNumberSetting priceSetting;

  @NonNull
  public final IndexNumberSetting quantitySetting;

  /**
   * The limit and max rows below come in pairs: a TextView holding a value and a View found under
   * a matching v_ id; that View is typed only as View, so any widget may stand there.
   */
  @NonNull
  public final TextView tvUpLimitValue;

  @NonNull
  public final View vUpLimitAction;

  @NonNull
  public final TextView tvDownLimitValue;

  @NonNull
  public final View vDownLimitAction;

  @NonNull
  public final TextView tvMaxBuyValue;

  @NonNull
  public final View vMaxBuyAction;

  @NonNull
  public final TextView tvMaxSellValue;

  @NonNull
  public final View vMaxSellAction;

  /**
   * The four fraction labels are separate fields; nothing in this binding ties them to the
   * quantity setting.
   */
  @NonNull
  public final TextView tvOneThird;

  @NonNull
  public final TextView tvHalf;

  @NonNull
  public final TextView tvTwoThirds;

  @NonNull
  public final TextView tvAll;

  /**
   * Found under R.id.tv_amount_value, the same id name the order confirmation dialog binding uses;
   * each binding resolves it inside its own root, so the two never see each other's view.
   */
  @NonNull
  public final TextView tvAmountValue;

  @NonNull
  public final TextView tvPlaceOrderAction;

  /**
   * llHoldContainer and flHold are both required even if the screen hides them, since bind checks
   * presence, not visibility.
   */
  @NonNull
  public final LinearLayout llHoldContainer;

  @NonNull
  public final FrameLayout flHold;

  /**
   * The buy levels 1 to 5 follow, each as a Num TextView, a Price TextView and a View under a
   * v_mmp_buyN_action id, fifteen fields in all.
   */
  @NonNull
  public final TextView tvMmpBuy1Num;

  @NonNull
  public final TextView tvMmpBuy1Price;

  @NonNull
  public final View vMmpBuy1Action;

  @NonNull
  public final TextView tvMmpBuy2Num;

  @NonNull
  public final TextView tvMmpBuy2Price;

  @NonNull
  public final View vMmpBuy2Action;

  @NonNull
  public final TextView tvMmpBuy3Num;

  @NonNull
  public final TextView tvMmpBuy3Price;

  @NonNull
  public final View vMmpBuy3Action;

  @NonNull
  public final TextView tvMmpBuy4Num;

  @NonNull
  public final TextView tvMmpBuy4Price;

  @NonNull
  public final View vMmpBuy4Action;

  @NonNull
  public final TextView tvMmpBuy5Num;

  @NonNull
  public final TextView tvMmpBuy5Price;

  @NonNull
  public final View vMmpBuy5Action;

  /**
   * The sell levels 1 to 5 mirror the buy levels with tv_mmp_sellN_num, tv_mmp_sellN_price and
   * v_mmp_sellN_action ids, another fifteen fields.
   */
  @NonNull
  public final TextView tvMmpSell1Num;

  @NonNull
  public final TextView tvMmpSell1Price;

  @NonNull
  public final View vMmpSell1Action;

  @NonNull
  public final TextView tvMmpSell2Num;

  @NonNull
  public final TextView tvMmpSell2Price;

  @NonNull
  public final View vMmpSell2Action;

  @NonNull
  public final TextView tvMmpSell3Num;

  @NonNull
  public final TextView tvMmpSell3Price;

  @NonNull
  public final View vMmpSell3Action;

  @NonNull
  public final TextView tvMmpSell4Num;

  @NonNull
  public final TextView tvMmpSell4Price;

  @NonNull
  public final View vMmpSell4Action;

  @NonNull
  public final TextView tvMmpSell5Num;

  @NonNull
  public final TextView tvMmpSell5Price;

  @NonNull
  public final View vMmpSell5Action;

  /**
   * Private, so only bind can build a binding; the argument order must match the field list
   * exactly, since many arguments share the TextView or View type and a swap would still compile.
   */
  private FragmentSimulatedPlaceOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar titleBar, @NonNull NestedScrollView nestedScrollView, @NonNull TextView searchText, @NonNull ConstraintLayout cslStockPriceContainer, @NonNull ImageView ivDirectionBuy, @NonNull ImageView ivDirectionSell, @NonNull IndexNumberSetting priceSetting, @NonNull IndexNumberSetting quantitySetting, @NonNull TextView tvUpLimitValue, @NonNull View vUpLimitAction, @NonNull TextView tvDownLimitValue, @NonNull View vDownLimitAction, @NonNull TextView tvMaxBuyValue, @NonNull View vMaxBuyAction, @NonNull TextView tvMaxSellValue, @NonNull View vMaxSellAction, @NonNull TextView tvOneThird, @NonNull TextView tvHalf, @NonNull TextView tvTwoThirds, @NonNull TextView tvAll, @NonNull TextView tvAmountValue, @NonNull TextView tvPlaceOrderAction, @NonNull LinearLayout llHoldContainer, @NonNull FrameLayout flHold, @NonNull TextView tvMmpBuy1Num, @NonNull TextView tvMmpBuy1Price, @NonNull View vMmpBuy1Action, @NonNull TextView tvMmpBuy2Num, @NonNull TextView tvMmpBuy2Price, @NonNull View vMmpBuy2Action, @NonNull TextView tvMmpBuy3Num, @NonNull TextView tvMmpBuy3Price, @NonNull View vMmpBuy3Action, @NonNull TextView tvMmpBuy4Num, @NonNull TextView tvMmpBuy4Price, @NonNull View vMmpBuy4Action, @NonNull TextView tvMmpBuy5Num, @NonNull TextView tvMmpBuy5Price, @NonNull View vMmpBuy5Action, @NonNull TextView tvMmpSell1Num, @NonNull TextView tvMmpSell1Price, @NonNull View vMmpSell1Action, @NonNull TextView tvMmpSell2Num, @NonNull TextView tvMmpSell2Price, @NonNull View vMmpSell2Action, @NonNull TextView tvMmpSell3Num, @NonNull TextView tvMmpSell3Price, @NonNull View vMmpSell3Action, @NonNull TextView tvMmpSell4Num, @NonNull TextView tvMmpSell4Price, @NonNull View vMmpSell4Action, @NonNull TextView tvMmpSell5Num, @NonNull TextView tvMmpSell5Price, @NonNull View vMmpSell5Action) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.nestedScrollView = nestedScrollView;
    this.searchText = searchText;
    this.cslStockPriceContainer = cslStockPriceContainer;
    this.ivDirectionBuy = ivDirectionBuy;
    this.ivDirectionSell = ivDirectionSell;
    this.priceSetting = priceSetting;
    this.quantitySetting = quantitySetting;
    this.tvUpLimitValue = tvUpLimitValue;
    this.vUpLimitAction = vUpLimitAction;
    this.tvDownLimitValue = tvDownLimitValue;
    this.vDownLimitAction = vDownLimitAction;
    this.tvMaxBuyValue = tvMaxBuyValue;
    this.vMaxBuyAction = vMaxBuyAction;
    this.tvMaxSellValue = tvMaxSellValue;
    this.vMaxSellAction = vMaxSellAction;
    this.tvOneThird = tvOneThird;
    this.tvHalf = tvHalf;
    this.tvTwoThirds = tvTwoThirds;
    this.tvAll = tvAll;
    this.tvAmountValue = tvAmountValue;
    this.tvPlaceOrderAction = tvPlaceOrderAction;
    this.llHoldContainer = llHoldContainer;
    this.flHold = flHold;
    this.tvMmpBuy1Num = tvMmpBuy1Num;
    this.tvMmpBuy1Price = tvMmpBuy1Price;
    this.vMmpBuy1Action = vMmpBuy1Action;
    this.tvMmpBuy2Num = tvMmpBuy2Num;
    this.tvMmpBuy2Price = tvMmpBuy2Price;
    this.vMmpBuy2Action = vMmpBuy2Action;
    this.tvMmpBuy3Num = tvMmpBuy3Num;
    this.tvMmpBuy3Price = tvMmpBuy3Price;
    this.vMmpBuy3Action = vMmpBuy3Action;
    this.tvMmpBuy4Num = tvMmpBuy4Num;
    this.tvMmpBuy4Price = tvMmpBuy4Price;
    this.vMmpBuy4Action = vMmpBuy4Action;
    this.tvMmpBuy5Num = tvMmpBuy5Num;
    this.tvMmpBuy5Price = tvMmpBuy5Price;
    this.vMmpBuy5Action = vMmpBuy5Action;
    this.tvMmpSell1Num = tvMmpSell1Num;
    this.tvMmpSell1Price = tvMmpSell1Price;
    this.vMmpSell1Action = vMmpSell1Action;
    this.tvMmpSell2Num = tvMmpSell2Num;
    this.tvMmpSell2Price = tvMmpSell2Price;
    this.vMmpSell2Action = vMmpSell2Action;
    this.tvMmpSell3Num = tvMmpSell3Num;
    this.tvMmpSell3Price = tvMmpSell3Price;
    this.vMmpSell3Action = vMmpSell3Action;
    this.tvMmpSell4Num = tvMmpSell4Num;
    this.tvMmpSell4Price = tvMmpSell4Price;
    this.vMmpSell4Action = vMmpSell4Action;
    this.tvMmpSell5Num = tvMmpSell5Num;
    this.tvMmpSell5Price = tvMmpSell5Price;
    this.vMmpSell5Action = vMmpSell5Action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact object passed to bind, so its identity matches the view the binding was
    // made from.
    return rootView;
  }

  /**
   * Takes a root the caller has already inflated; ids are searched from rootView down through its
   * descendants, including rootView itself.
   */
  @NonNull
  public static FragmentSimulatedPlaceOrderBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so at any break it names the id that was not found.
    int id;
    // Labelled block: a break jumps past the return to the throw below, so a successful path
    // leaves only through the return.
    missingId: {
      // Lookups run in field order; when several views are absent, only the first in this order is
      // reported.
      id = R.id.title_bar;
      // findViewById is generic and the assignment inserts a cast, so a view of the wrong class
      // under this id throws ClassCastException rather than reaching the null check.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // If two views share an id, findViewById returns the first it meets in its depth-first
      // search, so duplicates in the layout bind silently to one of them.
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.search_text;
      TextView searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.csl_stock_price_container;
      ConstraintLayout cslStockPriceContainer = rootView.findViewById(id);
      if (cslStockPriceContainer == null) {
        break missingId;
      }

      id = R.id.iv_direction_buy;
      ImageView ivDirectionBuy = rootView.findViewById(id);
      if (ivDirectionBuy == null) {
        break missingId;
      }

      id = R.id.iv_direction_sell;
      ImageView ivDirectionSell = rootView.findViewById(id);
      if (ivDirectionSell == null) {
        break missingId;
      }

      // Both IndexNumberSetting lookups cast to that class, so the layout must declare it or a
      // subclass at these ids.
      id = R.id.price_setting;
      IndexNumberSetting priceSetting = rootView.findViewById(id);
      if (priceSetting == null) {
        break missingId;
      }

      id = R.id.quantity_setting;
      IndexNumberSetting quantitySetting = rootView.findViewById(id);
      if (quantitySetting == null) {
        break missingId;
      }

      id = R.id.tv_up_limit_value;
      TextView tvUpLimitValue = rootView.findViewById(id);
      if (tvUpLimitValue == null) {
        break missingId;
      }

      // Typed as View, this lookup accepts any view class, so only absence can make it fail.
      id = R.id.v_up_limit_action;
      View vUpLimitAction = rootView.findViewById(id);
      if (vUpLimitAction == null) {
        break missingId;
      }

      id = R.id.tv_down_limit_value;
      TextView tvDownLimitValue = rootView.findViewById(id);
      if (tvDownLimitValue == null) {
        break missingId;
      }

      id = R.id.v_down_limit_action;
      View vDownLimitAction = rootView.findViewById(id);
      if (vDownLimitAction == null) {
        break missingId;
      }

      id = R.id.tv_max_buy_value;
      TextView tvMaxBuyValue = rootView.findViewById(id);
      if (tvMaxBuyValue == null) {
        break missingId;
      }

      id = R.id.v_max_buy_action;
      View vMaxBuyAction = rootView.findViewById(id);
      if (vMaxBuyAction == null) {
        break missingId;
      }

      id = R.id.tv_max_sell_value;
      TextView tvMaxSellValue = rootView.findViewById(id);
      if (tvMaxSellValue == null) {
        break missingId;
      }

      id = R.id.v_max_sell_action;
      View vMaxSellAction = rootView.findViewById(id);
      if (vMaxSellAction == null) {
        break missingId;
      }

      id = R.id.tv_one_third;
      TextView tvOneThird = rootView.findViewById(id);
      if (tvOneThird == null) {
        break missingId;
      }

      id = R.id.tv_half;
      TextView tvHalf = rootView.findViewById(id);
      if (tvHalf == null) {
        break missingId;
      }

      id = R.id.tv_two_thirds;
      TextView tvTwoThirds = rootView.findViewById(id);
      if (tvTwoThirds == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      // Resolved relative to this root, so an id name shared with another layout cannot pick up a
      // view from outside it.
      id = R.id.tv_amount_value;
      TextView tvAmountValue = rootView.findViewById(id);
      if (tvAmountValue == null) {
        break missingId;
      }

      id = R.id.tv_place_order_action;
      TextView tvPlaceOrderAction = rootView.findViewById(id);
      if (tvPlaceOrderAction == null) {
        break missingId;
      }

      id = R.id.ll_hold_container;
      LinearLayout llHoldContainer = rootView.findViewById(id);
      if (llHoldContainer == null) {
        break missingId;
      }

      id = R.id.fl_hold;
      FrameLayout flHold = rootView.findViewById(id);
      if (flHold == null) {
        break missingId;
      }

      // The thirty level lookups from here on follow one pattern; adding a level means a new id in
      // the layout, a field, a constructor argument and a lookup, kept in the same order.
      id = R.id.tv_mmp_buy1_num;
      TextView tvMmpBuy1Num = rootView.findViewById(id);
      if (tvMmpBuy1Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy1_price;
      TextView tvMmpBuy1Price = rootView.findViewById(id);
      if (tvMmpBuy1Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_buy1_action;
      View vMmpBuy1Action = rootView.findViewById(id);
      if (vMmpBuy1Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy2_num;
      TextView tvMmpBuy2Num = rootView.findViewById(id);
      if (tvMmpBuy2Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy2_price;
      TextView tvMmpBuy2Price = rootView.findViewById(id);
      if (tvMmpBuy2Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_buy2_action;
      View vMmpBuy2Action = rootView.findViewById(id);
      if (vMmpBuy2Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy3_num;
      TextView tvMmpBuy3Num = rootView.findViewById(id);
      if (tvMmpBuy3Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy3_price;
      TextView tvMmpBuy3Price = rootView.findViewById(id);
      if (tvMmpBuy3Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_buy3_action;
      View vMmpBuy3Action = rootView.findViewById(id);
      if (vMmpBuy3Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy4_num;
      TextView tvMmpBuy4Num = rootView.findViewById(id);
      if (tvMmpBuy4Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy4_price;
      TextView tvMmpBuy4Price = rootView.findViewById(id);
      if (tvMmpBuy4Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_buy4_action;
      View vMmpBuy4Action = rootView.findViewById(id);
      if (vMmpBuy4Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy5_num;
      TextView tvMmpBuy5Num = rootView.findViewById(id);
      if (tvMmpBuy5Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_buy5_price;
      TextView tvMmpBuy5Price = rootView.findViewById(id);
      if (tvMmpBuy5Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_buy5_action;
      View vMmpBuy5Action = rootView.findViewById(id);
      if (vMmpBuy5Action == null) {
        break missingId;
      }

      // Sell levels start after all five buy levels, so a missing buy view is reported before any
      // missing sell view.
      id = R.id.tv_mmp_sell1_num;
      TextView tvMmpSell1Num = rootView.findViewById(id);
      if (tvMmpSell1Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell1_price;
      TextView tvMmpSell1Price = rootView.findViewById(id);
      if (tvMmpSell1Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_sell1_action;
      View vMmpSell1Action = rootView.findViewById(id);
      if (vMmpSell1Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell2_num;
      TextView tvMmpSell2Num = rootView.findViewById(id);
      if (tvMmpSell2Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell2_price;
      TextView tvMmpSell2Price = rootView.findViewById(id);
      if (tvMmpSell2Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_sell2_action;
      View vMmpSell2Action = rootView.findViewById(id);
      if (vMmpSell2Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell3_num;
      TextView tvMmpSell3Num = rootView.findViewById(id);
      if (tvMmpSell3Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell3_price;
      TextView tvMmpSell3Price = rootView.findViewById(id);
      if (tvMmpSell3Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_sell3_action;
      View vMmpSell3Action = rootView.findViewById(id);
      if (vMmpSell3Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell4_num;
      TextView tvMmpSell4Num = rootView.findViewById(id);
      if (tvMmpSell4Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell4_price;
      TextView tvMmpSell4Price = rootView.findViewById(id);
      if (tvMmpSell4Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_sell4_action;
      View vMmpSell4Action = rootView.findViewById(id);
      if (vMmpSell4Action == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell5_num;
      TextView tvMmpSell5Num = rootView.findViewById(id);
      if (tvMmpSell5Num == null) {
        break missingId;
      }

      id = R.id.tv_mmp_sell5_price;
      TextView tvMmpSell5Price = rootView.findViewById(id);
      if (tvMmpSell5Price == null) {
        break missingId;
      }

      id = R.id.v_mmp_sell5_action;
      View vMmpSell5Action = rootView.findViewById(id);
      if (vMmpSell5Action == null) {
        break missingId;
      }

      // None of the lookups above check the root's class; a root of another class throws
      // ClassCastException here, after all views were found.
      return new FragmentSimulatedPlaceOrderBinding((ConstraintLayout) rootView, titleBar, nestedScrollView, searchText, cslStockPriceContainer, ivDirectionBuy, ivDirectionSell, priceSetting, quantitySetting, tvUpLimitValue, vUpLimitAction, tvDownLimitValue, vDownLimitAction, tvMaxBuyValue, vMaxBuyAction, tvMaxSellValue, vMaxSellAction, tvOneThird, tvHalf, tvTwoThirds, tvAll, tvAmountValue, tvPlaceOrderAction, llHoldContainer, flHold, tvMmpBuy1Num, tvMmpBuy1Price, vMmpBuy1Action, tvMmpBuy2Num, tvMmpBuy2Price, vMmpBuy2Action, tvMmpBuy3Num, tvMmpBuy3Price, vMmpBuy3Action, tvMmpBuy4Num, tvMmpBuy4Price, vMmpBuy4Action, tvMmpBuy5Num, tvMmpBuy5Price, vMmpBuy5Action, tvMmpSell1Num, tvMmpSell1Price, vMmpSell1Action, tvMmpSell2Num, tvMmpSell2Price, vMmpSell2Action, tvMmpSell3Num, tvMmpSell3Price, vMmpSell3Action, tvMmpSell4Num, tvMmpSell4Price, vMmpSell4Action, tvMmpSell5Num, tvMmpSell5Price, vMmpSell5Action);
    }
    // Reached only through a break, with the resource name of the failed id in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
