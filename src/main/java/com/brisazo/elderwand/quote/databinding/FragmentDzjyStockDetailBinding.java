/*
 * Turns an already inflated stock detail layout into a holder of typed references to its child
 * views. The static bind method looks up a fixed sequence of ids under the given root. It stops at
 * the first id it cannot find and throws a NullPointerException naming that id. When every lookup
 * succeeds, it passes the results in constructor order to the private constructor, which stores
 * the root and the exposed views in final fields. The root must be a ConstraintLayout because bind
 * casts it, and the fields can be used as soon as bind returns.
 */
package com.brisazo.elderwand.quote.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.fc.nestedscrollview.FCNestedScrollView;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.chart.DZJYStockKLineChart;
import com.brisazo.elderwand.quote.support.widget.PanelRecyclerView;
import com.brisazo.vision.iconfont.IconFontView;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

/**
 * Holds references, not copies: every field points at a live view inside the bound hierarchy, so
 * changing a view through this object changes what the screen shows.
 */
public final class FragmentDzjyStockDetailBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, so the ViewBinding interface is the single way
   * callers obtain the root of the hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of three ProgressContent fields, with progressContent and rankingProgressContent. Each
   * comes from its own id, so they refer to different views, and swapping their positions in the
   * constructor would compile but bind the wrong one.
   */
  @NonNull
  public final ProgressContent detailListProgressContent;

  /**
   * Declared with its concrete chart type, so bind's generic findViewById result is assigned into
   * that type and throws ClassCastException if the layout places a different widget under
   * fl_chart_view.
   */
  @NonNull
  public final DZJYStockKLineChart flChartView;

  @NonNull
  public final IconFontView ifvNextAction;

  @NonNull
  public final IconFontView ifvPreAction;

  @NonNull
  public final ImageView ivStockLabel;

  @NonNull
  public final LinearLayout llSearchContainer;

  @NonNull
  public final LinearLayoutCompat llStockDetailListContainer;

  @NonNull
  public final FCNestedScrollView nestedScrollView;

  @NonNull
  public final PanelRecyclerView panelRecyclerView;

  @NonNull
  public final ProgressContent progressContent;

  @NonNull
  public final ProgressContent rankingProgressContent;

  /**
   * Plain View type, so any widget under the space id satisfies the lookup without a cast failure;
   * only its absence makes bind throw.
   */
  @NonNull
  public final View space;

  @NonNull
  public final Spinner spinnerDate;

  @NonNull
  public final IconFontView toolBarShare;

  @NonNull
  public final TextView tvBuyName;

  @NonNull
  public final TextView tvCje;

  @NonNull
  public final TextView tvCjeLtsz;

  @NonNull
  public final TextView tvCjjj;

  @NonNull
  public final TextView tvCjl;

  @NonNull
  public final TextView tvClosePrice;

  @NonNull
  public final TextView tvNextAction;

  @NonNull
  public final TextView tvOptionalAction;

  @NonNull
  public final TextView tvPreAction;

  @NonNull
  public final TextView tvSellName;

  @NonNull
  public final TextView tvStockCode;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockPercent;

  @NonNull
  public final TextView tvStockPrice;

  @NonNull
  public final TextView tvYjl;

  @NonNull
  public final View vBlockStock;

  @NonNull
  public final View vRankingLine;

  private FragmentDzjyStockDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressContent detailListProgressContent, @NonNull DZJYStockKLineChart flChartView,
      @NonNull Guideline guideLine1, @NonNull Guideline guideLine2, @NonNull Guideline guideLine3,
      @NonNull IconFontView ifvNextAction, @NonNull IconFontView ifvPreAction,
      @NonNull ImageView ivStockLabel, @NonNull LinearLayout llRankingTitleContainer,
      @NonNull LinearLayout llSearchContainer,
      @NonNull LinearLayoutCompat llStockDetailListContainer,
      @NonNull FCNestedScrollView nestedScrollView, @NonNull PanelRecyclerView panelRecyclerView,
      @NonNull ProgressContent progressContent, @NonNull ProgressContent rankingProgressContent,
      @NonNull View space, @NonNull Spinner spinnerDate, @NonNull TitleBar titleBar,
      @NonNull IconFontView toolBarShare, @NonNull TextView tvBuyName, @NonNull TextView tvBuyTitle,
      @NonNull TextView tvCje, @NonNull TextView tvCjeLtsz, @NonNull TextView tvCjjj,
      @NonNull TextView tvCjl, @NonNull TextView tvClosePrice, @NonNull TextView tvNextAction,
      @NonNull TextView tvOptionalAction, @NonNull TextView tvPreAction,
      @NonNull TextView tvSellName, @NonNull TextView tvSellTitle, @NonNull TextView tvStockCode,
      @NonNull TextView tvStockName, @NonNull TextView tvStockPercent,
      @NonNull TextView tvStockPrice, @NonNull TextView tvYjl, @NonNull View vBlockStock,
      @NonNull View vRankingLine) {
    // Each assignment stores a reference to a view owned by the hierarchy under rootView; the
    // fields are final, so the mapping never changes after construction.
    this.rootView = rootView;
    this.detailListProgressContent = detailListProgressContent;
    this.flChartView = flChartView;
    this.ifvNextAction = ifvNextAction;
    this.ifvPreAction = ifvPreAction;
    this.ivStockLabel = ivStockLabel;
    this.llSearchContainer = llSearchContainer;
    this.llStockDetailListContainer = llStockDetailListContainer;
    this.nestedScrollView = nestedScrollView;
    this.panelRecyclerView = panelRecyclerView;
    this.progressContent = progressContent;
    this.rankingProgressContent = rankingProgressContent;
    this.space = space;
    this.spinnerDate = spinnerDate;
    this.toolBarShare = toolBarShare;
    this.tvBuyName = tvBuyName;
    this.tvCje = tvCje;
    this.tvCjeLtsz = tvCjeLtsz;
    this.tvCjjj = tvCjjj;
    this.tvCjl = tvCjl;
    this.tvClosePrice = tvClosePrice;
    this.tvNextAction = tvNextAction;
    this.tvOptionalAction = tvOptionalAction;
    this.tvPreAction = tvPreAction;
    this.tvSellName = tvSellName;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockPercent = tvStockPercent;
    this.tvStockPrice = tvStockPrice;
    this.tvYjl = tvYjl;
    this.vBlockStock = vBlockStock;
    this.vRankingLine = vRankingLine;
  }

  /**
   * Returns the exact object passed to bind; the covariant return type narrows ViewBinding's View
   * to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Resolves each required id beneath rootView in a fixed order; findViewById searches the view
   * and its descendants and returns null when nothing matches. The first miss aborts, so no partly
   * filled binding is returned. Example: if tv_cjl is absent, the lookups from tv_close_price
   * onward never run, id still holds R.id.tv_cjl, and the exception names that id.
   */
  @NonNull
  public static FragmentDzjyStockDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // The success path returns from inside this labeled block, so code after the block is reached
    // only through a break, which makes the throw below the single failure exit.
    missingId: {
      // Assigning id before each findViewById keeps id pointing at the view being sought when a
      // break happens; swapping the two lines would report the previously found id instead.
      id = R.id.detail_list_progress_content;
      ProgressContent detailListProgressContent = rootView.findViewById(id);
      if (detailListProgressContent == null) {
        break missingId;
      }

      id = R.id.fl_chart_view;
      DZJYStockKLineChart flChartView = rootView.findViewById(id);
      if (flChartView == null) {
        break missingId;
      }

      // The guidelines, like ll_ranking_title_container, title_bar, tv_buy_title and tv_sell_title
      // further down, get no field in this class, yet each lookup must still succeed, so removing
      // one from the layout makes bind throw.
      id = R.id.guide_line1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.guide_line3;
      Guideline guideLine3 = rootView.findViewById(id);
      if (guideLine3 == null) {
        break missingId;
      }

      id = R.id.ifv_next_action;
      IconFontView ifvNextAction = rootView.findViewById(id);
      if (ifvNextAction == null) {
        break missingId;
      }

      id = R.id.ifv_pre_action;
      IconFontView ifvPreAction = rootView.findViewById(id);
      if (ifvPreAction == null) {
        break missingId;
      }

      id = R.id.iv_stock_label;
      ImageView ivStockLabel = rootView.findViewById(id);
      if (ivStockLabel == null) {
        break missingId;
      }

      id = R.id.ll_ranking_title_container;
      LinearLayout llRankingTitleContainer = rootView.findViewById(id);
      if (llRankingTitleContainer == null) {
        break missingId;
      }

      id = R.id.ll_search_container;
      LinearLayout llSearchContainer = rootView.findViewById(id);
      if (llSearchContainer == null) {
        break missingId;
      }

      id = R.id.ll_stock_detail_list_container;
      LinearLayoutCompat llStockDetailListContainer = rootView.findViewById(id);
      if (llStockDetailListContainer == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      FCNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // panel_recycler_view and progress_content are also looked up by other bindings;
      // findViewById searches only under this rootView, so the same ids in other hierarchies do
      // not interfere.
      id = R.id.panel_recycler_view;
      PanelRecyclerView panelRecyclerView = rootView.findViewById(id);
      if (panelRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_content;
      ProgressContent progressContent = rootView.findViewById(id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.ranking_progress_content;
      ProgressContent rankingProgressContent = rootView.findViewById(id);
      if (rankingProgressContent == null) {
        break missingId;
      }

      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.spinner_date;
      Spinner spinnerDate = rootView.findViewById(id);
      if (spinnerDate == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_share;
      IconFontView toolBarShare = rootView.findViewById(id);
      if (toolBarShare == null) {
        break missingId;
      }

      id = R.id.tv_buy_name;
      TextView tvBuyName = rootView.findViewById(id);
      if (tvBuyName == null) {
        break missingId;
      }

      id = R.id.tv_buy_title;
      TextView tvBuyTitle = rootView.findViewById(id);
      if (tvBuyTitle == null) {
        break missingId;
      }

      id = R.id.tv_cje;
      TextView tvCje = rootView.findViewById(id);
      if (tvCje == null) {
        break missingId;
      }

      id = R.id.tv_cje_ltsz;
      TextView tvCjeLtsz = rootView.findViewById(id);
      if (tvCjeLtsz == null) {
        break missingId;
      }

      id = R.id.tv_cjjj;
      TextView tvCjjj = rootView.findViewById(id);
      if (tvCjjj == null) {
        break missingId;
      }

      id = R.id.tv_cjl;
      TextView tvCjl = rootView.findViewById(id);
      if (tvCjl == null) {
        break missingId;
      }

      id = R.id.tv_close_price;
      TextView tvClosePrice = rootView.findViewById(id);
      if (tvClosePrice == null) {
        break missingId;
      }

      id = R.id.tv_next_action;
      TextView tvNextAction = rootView.findViewById(id);
      if (tvNextAction == null) {
        break missingId;
      }

      id = R.id.tv_optional_action;
      TextView tvOptionalAction = rootView.findViewById(id);
      if (tvOptionalAction == null) {
        break missingId;
      }

      id = R.id.tv_pre_action;
      TextView tvPreAction = rootView.findViewById(id);
      if (tvPreAction == null) {
        break missingId;
      }

      id = R.id.tv_sell_name;
      TextView tvSellName = rootView.findViewById(id);
      if (tvSellName == null) {
        break missingId;
      }

      id = R.id.tv_sell_title;
      TextView tvSellTitle = rootView.findViewById(id);
      if (tvSellTitle == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView tvStockCode = rootView.findViewById(id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = rootView.findViewById(id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_percent;
      TextView tvStockPercent = rootView.findViewById(id);
      if (tvStockPercent == null) {
        break missingId;
      }

      id = R.id.tv_stock_price;
      TextView tvStockPrice = rootView.findViewById(id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tv_yjl;
      TextView tvYjl = rootView.findViewById(id);
      if (tvYjl == null) {
        break missingId;
      }

      id = R.id.v_block_stock;
      View vBlockStock = rootView.findViewById(id);
      if (vBlockStock == null) {
        break missingId;
      }

      id = R.id.v_ranking_line;
      View vRankingLine = rootView.findViewById(id);
      if (vRankingLine == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast assumes the layout root is a
      // ConstraintLayout; another root type throws ClassCastException here, after every child
      // lookup has already passed.
      return new FragmentDzjyStockDetailBinding((ConstraintLayout) rootView,
          detailListProgressContent, flChartView, guideLine1, guideLine2, guideLine3, ifvNextAction,
          ifvPreAction, ivStockLabel, llRankingTitleContainer, llSearchContainer,
          llStockDetailListContainer, nestedScrollView, panelRecyclerView, progressContent,
          rankingProgressContent, space, spinnerDate, titleBar, toolBarShare, tvBuyName, tvBuyTitle,
          tvCje, tvCjeLtsz, tvCjjj, tvCjl, tvClosePrice, tvNextAction, tvOptionalAction,
          tvPreAction, tvSellName, tvSellTitle, tvStockCode, tvStockName, tvStockPercent,
          tvStockPrice, tvYjl, vBlockStock, vRankingLine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so for an absent
    // tv_yjl the message ends in id/tv_yjl, which is easier to match against the layout than the
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent view yields this same exception type, so callers can tell which view failed
    // only from the message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
