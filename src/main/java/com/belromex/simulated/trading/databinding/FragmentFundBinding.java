/*
 * Resolves the child views of a fund screen whose root is a ProgressContent, once, so callers can
 * use typed fields instead of repeated id lookups. bind walks a fixed list of ids in order and
 * stops at the first one the root cannot find; the constructor then copies the resolved references
 * into final fields. Several required views are checked and passed to the constructor without
 * getting a field, so the layout must still contain them for binding to succeed. The root is
 * exposed through getRoot, and progressContent holds that same root object rather than a separate
 * child.
 */
package com.belromex.simulated.trading.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.simulated.trading.R;
import com.belromex.simulated.trading.support.widget.MaxHeightFrameLayout;

import www.linwg.org.lib.LCardView;

/**
 * Holds non-null references to the views of one inflated layout; instances come only from bind
 * because the constructor is private, and every field is fixed once constructed.
 */
public final class FragmentFundBinding implements ViewBinding {
  /**
   * The same object as progressContent, because bind passes the cast rootView for both.
   */
  @NonNull
  private final ProgressContent root;

  @NonNull
  public final ConstraintLayout adContainer;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout capitalOverview;

  @NonNull
  public final View clActionDivider;

  @NonNull
  public final View divider2;

  @NonNull
  public final MaxHeightFrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout gameInfo;

  @NonNull
  public final ConstraintLayout gfHintContainer;

  @NonNull
  public final ImageView iconGameGuide;

  @NonNull
  public final IconFontView iconHelp;

  @NonNull
  public final IconFontView ifvShare;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final TextView labelRatioHelp;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  /**
   * Set from rootView itself, not from a child lookup, so it is identical to what getRoot returns.
   */
  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvExpectAmount;

  @NonNull
  public final TextView tvExpectIncrease;

  @NonNull
  public final TextView tvGfHint;

  @NonNull
  public final TextView tvValueDryk;

  @NonNull
  public final View vProfitClickContainer;

  @NonNull
  public final View vTradeClickContainer;

  @NonNull
  public final TextView valueAvailableCapital;

  @NonNull
  public final TextView valueDqyk;

  @NonNull
  public final TextView valueRatio;

  @NonNull
  public final TextView valueStockValue;

  @NonNull
  public final TextView valueTotalAssets;

  /**
   * Receives every looked-up view in bind's lookup order, but keeps no field for adCardView,
   * clAction, guideCenter, ivProfit, ivTrade, labelAvailableCapital, labelDryk, labelModuleTitle,
   * labelStockValue, labelTeamRatio, labelTotalAssets, tvGoTradeAction or tvGoTradeProfit.
   * Arguments are matched only by position, and many share the type TextView or View, so swapping
   * two of them would still compile and silently bind the wrong view to a field.
   */
  private FragmentFundBinding(@NonNull ProgressContent root,
      @NonNull LCardView adCardView, @NonNull ConstraintLayout adContainer,
      @NonNull View bottomDivider, @NonNull ConstraintLayout capitalOverview,
      @NonNull ConstraintLayout clAction, @NonNull View clActionDivider,
      @NonNull View divider2, @NonNull MaxHeightFrameLayout fragmentContainer,
      @NonNull ConstraintLayout gameInfo, @NonNull ConstraintLayout gfHintContainer,
      @NonNull Guideline guideCenter, @NonNull ImageView iconGameGuide,
      @NonNull IconFontView iconHelp, @NonNull IconFontView ifvShare, @NonNull ImageView ivAdd,
      @NonNull ImageView ivProfit, @NonNull ImageView ivTrade,
      @NonNull TextView labelAvailableCapital, @NonNull TextView labelDryk,
      @NonNull TextView labelModuleTitle, @NonNull TextView labelRatioHelp,
      @NonNull TextView labelStockValue, @NonNull TextView labelTeamRatio,
      @NonNull TextView labelTotalAssets, @NonNull FCNestedScrollView nestedScrollView,
      @NonNull ProgressContent progressContent, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvExpectAmount, @NonNull TextView tvExpectIncrease,
      @NonNull TextView tvGfHint, @NonNull TextView tvGoTradeAction,
      @NonNull TextView tvGoTradeProfit, @NonNull TextView tvValueDryk,
      @NonNull View vProfitClickContainer, @NonNull View vTradeClickContainer,
      @NonNull TextView valueAvailableCapital, @NonNull TextView valueDqyk,
      @NonNull TextView valueRatio, @NonNull TextView valueStockValue,
      @NonNull TextView valueTotalAssets) {
    this.root = root;
    this.adContainer = adContainer;
    this.bottomDivider = bottomDivider;
    this.capitalOverview = capitalOverview;
    this.clActionDivider = clActionDivider;
    this.divider2 = divider2;
    this.fragmentContainer = fragmentContainer;
    this.gameInfo = gameInfo;
    this.gfHintContainer = gfHintContainer;
    this.iconGameGuide = iconGameGuide;
    this.iconHelp = iconHelp;
    this.ifvShare = ifvShare;
    this.ivAdd = ivAdd;
    this.labelRatioHelp = labelRatioHelp;
    this.nestedScrollView = nestedScrollView;
    this.progressContent = progressContent;
    this.refreshLayout = refreshLayout;
    this.tvExpectAmount = tvExpectAmount;
    this.tvExpectIncrease = tvExpectIncrease;
    this.tvGfHint = tvGfHint;
    this.tvValueDryk = tvValueDryk;
    this.vProfitClickContainer = vProfitClickContainer;
    this.vTradeClickContainer = vTradeClickContainer;
    this.valueAvailableCapital = valueAvailableCapital;
    this.valueDqyk = valueDqyk;
    this.valueRatio = valueRatio;
    this.valueStockValue = valueStockValue;
    this.valueTotalAssets = valueTotalAssets;
  }

  /**
   * Returns the ProgressContent that bind received; the narrower return type spares callers a
   * cast.
   */
  @Override
  @NonNull
  public ProgressContent getRoot() {
    return root;
  }

  /**
   * Returns a binding only when every required id resolves under rootView, and rootView must be a
   * ProgressContent or a cast throws ClassCastException. Example: if every view up to tv_gf_hint
   * exists but tv_go_trade_action does not, id still holds R.id.tv_go_trade_action when the block
   * is left, no later id is searched, and the thrown message ends with that id's resource name.
   */
  @NonNull
  public static FragmentFundBinding bind(@NonNull View rootView) {
    // A lookup that finds nothing leaves the block with the id of the missing view.
    int id;
    // Each step assigns id before its lookup, so on break id names the view that failed; moving an
    // assignment after its findViewById call would report the previous view instead.
    missingId: {
      // Views that get no field, such as this one, are still required here: removing any of them
      // from the layout makes bind throw.
      id = R.id.ad_card_view;
      LCardView adCardView = rootView.findViewById(id);
      if (adCardView == null) {
        break missingId;
      }

      id = R.id.ad_container;
      ConstraintLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.capital_overview;
      ConstraintLayout capitalOverview = rootView.findViewById(id);
      if (capitalOverview == null) {
        break missingId;
      }

      id = R.id.cl_action;
      ConstraintLayout clAction = rootView.findViewById(id);
      if (clAction == null) {
        break missingId;
      }

      id = R.id.cl_action_divider;
      View clActionDivider = rootView.findViewById(id);
      if (clActionDivider == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      MaxHeightFrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.game_info;
      ConstraintLayout gameInfo = rootView.findViewById(id);
      if (gameInfo == null) {
        break missingId;
      }

      id = R.id.gf_hint_container;
      ConstraintLayout gfHintContainer = rootView.findViewById(id);
      if (gfHintContainer == null) {
        break missingId;
      }

      id = R.id.guide_line_center;
      Guideline guideCenter = rootView.findViewById(id);
      if (guideCenter == null) {
        break missingId;
      }

      id = R.id.icon_game_guide;
      ImageView iconGameGuide = rootView.findViewById(id);
      if (iconGameGuide == null) {
        break missingId;
      }

      id = R.id.icon_help;
      IconFontView iconHelp = rootView.findViewById(id);
      if (iconHelp == null) {
        break missingId;
      }

      id = R.id.ifv_share;
      IconFontView ifvShare = rootView.findViewById(id);
      if (ifvShare == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_profit;
      ImageView ivProfit = rootView.findViewById(id);
      if (ivProfit == null) {
        break missingId;
      }

      id = R.id.iv_trade;
      ImageView ivTrade = rootView.findViewById(id);
      if (ivTrade == null) {
        break missingId;
      }

      id = R.id.label_available_capital;
      TextView labelAvailableCapital = rootView.findViewById(id);
      if (labelAvailableCapital == null) {
        break missingId;
      }

      id = R.id.label_dryk;
      TextView labelDryk = rootView.findViewById(id);
      if (labelDryk == null) {
        break missingId;
      }

      id = R.id.label_module_title;
      TextView labelModuleTitle = rootView.findViewById(id);
      if (labelModuleTitle == null) {
        break missingId;
      }

      id = R.id.label_ratio_help;
      TextView labelRatioHelp = rootView.findViewById(id);
      if (labelRatioHelp == null) {
        break missingId;
      }

      id = R.id.label_stock_value;
      TextView labelStockValue = rootView.findViewById(id);
      if (labelStockValue == null) {
        break missingId;
      }

      id = R.id.label_team_ratio;
      TextView labelTeamRatio = rootView.findViewById(id);
      if (labelTeamRatio == null) {
        break missingId;
      }

      id = R.id.label_total_assets;
      TextView labelTotalAssets = rootView.findViewById(id);
      if (labelTotalAssets == null) {
        break missingId;
      }

      // The id spelling nested_scroll_View, with its capital V, must match the layout's id
      // exactly.
      id = R.id.nested_scroll_View;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as progressContent, so a root of another type fails
      // with ClassCastException at this point, after the earlier lookups have already run and
      // before refresh_layout is searched.
      ProgressContent progressContent = (ProgressContent) rootView;

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_expect_amount;
      TextView tvExpectAmount = rootView.findViewById(id);
      if (tvExpectAmount == null) {
        break missingId;
      }

      id = R.id.tv_expect_increase;
      TextView tvExpectIncrease = rootView.findViewById(id);
      if (tvExpectIncrease == null) {
        break missingId;
      }

      id = R.id.tv_gf_hint;
      TextView tvGfHint = rootView.findViewById(id);
      if (tvGfHint == null) {
        break missingId;
      }

      id = R.id.tv_go_trade_action;
      TextView tvGoTradeAction = rootView.findViewById(id);
      if (tvGoTradeAction == null) {
        break missingId;
      }

      id = R.id.tv_go_trade_profit;
      TextView tvGoTradeProfit = rootView.findViewById(id);
      if (tvGoTradeProfit == null) {
        break missingId;
      }

      id = R.id.tv_value_dryk;
      TextView tvValueDryk = rootView.findViewById(id);
      if (tvValueDryk == null) {
        break missingId;
      }

      id = R.id.v_profit_click_container;
      View vProfitClickContainer = rootView.findViewById(id);
      if (vProfitClickContainer == null) {
        break missingId;
      }

      id = R.id.v_trade_click_container;
      View vTradeClickContainer = rootView.findViewById(id);
      if (vTradeClickContainer == null) {
        break missingId;
      }

      id = R.id.value_available_capital;
      TextView valueAvailableCapital = rootView.findViewById(id);
      if (valueAvailableCapital == null) {
        break missingId;
      }

      id = R.id.value_dqyk;
      TextView valueDqyk = rootView.findViewById(id);
      if (valueDqyk == null) {
        break missingId;
      }

      id = R.id.value_ratio;
      TextView valueRatio = rootView.findViewById(id);
      if (valueRatio == null) {
        break missingId;
      }

      id = R.id.value_stock_value;
      TextView valueStockValue = rootView.findViewById(id);
      if (valueStockValue == null) {
        break missingId;
      }

      id = R.id.value_total_assets;
      TextView valueTotalAssets = rootView.findViewById(id);
      if (valueTotalAssets == null) {
        break missingId;
      }

      // The first argument casts rootView again for root, so root and progressContent end up as
      // the same object.
      return new FragmentFundBinding((ProgressContent) rootView, adCardView, adContainer,
          bottomDivider, capitalOverview, clAction, clActionDivider, divider2, fragmentContainer,
          gameInfo, gfHintContainer, guideCenter, iconGameGuide, iconHelp, ifvShare, ivAdd, ivProfit,
          ivTrade, labelAvailableCapital, labelDryk, labelModuleTitle, labelRatioHelp,
          labelStockValue, labelTeamRatio, labelTotalAssets, nestedScrollView, progressContent,
          refreshLayout, tvExpectAmount, tvExpectIncrease, tvGfHint, tvGoTradeAction,
          tvGoTradeProfit, tvValueDryk, vProfitClickContainer, vTradeClickContainer,
          valueAvailableCapital, valueDqyk, valueRatio, valueStockValue, valueTotalAssets);
    }
    // Reached only by break. getResourceName turns the numeric id into a package:type/entry name
    // for the message and throws Resources.NotFoundException if no resource has that id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; it means the inflated layout lacks a
    // view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
