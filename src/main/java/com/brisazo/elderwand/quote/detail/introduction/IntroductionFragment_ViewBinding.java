/*
 * Connects IntroductionFragment's annotated fields and click handlers to views in its inflated
 * layout. The constructor looks up each required view by id, casts it and stores it in the
 * fragment. It also attaches debounced listeners that forward taps to the fragment's handlers,
 * wrapped in instrumentation enter and exit calls. The three clickable views are also kept here,
 * so unbind can detach their listeners without searching the layout again. unbind clears the
 * target, every bound field and every listener, and a second call throws IllegalStateException.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.brisazo.elderwand.quote.R;
import com.belromex.appframework.widget.ProgressContent;

public class IntroductionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set to null by unbind, which is how a repeated unbind is detected.
   */
  private IntroductionFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View expandCollapseTarget;

  private View stockMoreView;

  private View profitDeliveryMoreView;

  @UiThread
  public IntroductionFragment_ViewBinding(final IntroductionFragment target, View source) {
    this.target = target;

    // Reused holder for the views that also need a click listener.
    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, and the description string names the field in that error.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_content, "field 'progressContent'", ProgressContent.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'dateView'", TextView.class);
    target.peRatioView = Utils.findRequiredViewAsType(source, R.id.tv_pe_ratio, "field 'peRatioView'", TextView.class);
    target.pbRatioView = Utils.findRequiredViewAsType(source, R.id.tv_pb_ratio, "field 'pbRatioView'", TextView.class);
    target.perProfitView = Utils.findRequiredViewAsType(source, R.id.tv_per_profit, "field 'perProfitView'", TextView.class);
    target.perNetMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_per_net_money, "field 'perNetMoneyView'", TextView.class);
    target.profitView = Utils.findRequiredViewAsType(source, R.id.tv_profit, "field 'profitView'", TextView.class);
    target.netProfitView = Utils.findRequiredViewAsType(source, R.id.tv_net_profit, "field 'netProfitView'", TextView.class);
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'companyNameView'", TextView.class);
    target.companyIntroView = Utils.findRequiredViewAsType(source, R.id.tv_company_intro, "field 'companyIntroView'", TextView.class);
    // Looked up untyped first because this view serves both a field and a click handler; castView
    // then checks the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_expand_collapse, "field 'expandCollapseView' and method 'onExpandOrCollapse'");
    target.expandCollapseView = Utils.castView(view, R.id.tv_expand_collapse, "field 'expandCollapseView'", TextView.class);
    expandCollapseTarget = view;
    // The debounced listener drops rapid repeat taps, and the enter and exit calls bracket the
    // fragment's handler for instrumentation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onExpandOrCollapse(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.industryView = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'industryView'", TextView.class);
    target.inMarketTimeView = Utils.findRequiredViewAsType(source, R.id.tv_in_market_time, "field 'inMarketTimeView'", TextView.class);
    target.issuePriceView = Utils.findRequiredViewAsType(source, R.id.tv_issue_price, "field 'issuePriceView'", TextView.class);
    target.workAddressView = Utils.findRequiredViewAsType(source, R.id.tv_work_address, "field 'workAddressView'", TextView.class);
    target.mainBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_main_business, "field 'mainBusinessView'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.intro_pie_chart, "field 'pieChart'", PieChart.class);
    target.introRecyclerView = Utils.findRequiredViewAsType(source, R.id.intro_recycler_view, "field 'introRecyclerView'", RecyclerView.class);
    target.totalMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'totalMoneyView'", TextView.class);
    target.flowMoneyView = Utils.findRequiredViewAsType(source, R.id.tv_flow_money, "field 'flowMoneyView'", TextView.class);
    target.stockHolderPersionsView = Utils.findRequiredViewAsType(source, R.id.tv_stock_holder_persons, "field 'stockHolderPersionsView'", TextView.class);
    target.persionsChangedView = Utils.findRequiredViewAsType(source, R.id.tv_persons_changed, "field 'persionsChangedView'", TextView.class);
    target.perHoldStockView = Utils.findRequiredViewAsType(source, R.id.tv_per_hold_stock, "field 'perHoldStockView'", TextView.class);
    target.firstStockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_first_stock_holder, "field 'firstStockHolderView'", TextView.class);
    target.top10StockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_top10_stock_holder, "field 'top10StockHolderView'", TextView.class);
    target.top10FlowStockHolderView = Utils.findRequiredViewAsType(source, R.id.tv_top10_flow_stock_holder, "field 'top10FlowStockHolderView'", TextView.class);
    target.profitDeliveryRecyclerView = Utils.findRequiredViewAsType(source, R.id.profit_delivery_recycler_view, "field 'profitDeliveryRecyclerView'", RecyclerView.class);
    // No field is bound to this view, only its click handler, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.tv_stock_more, "method 'onStockHolderMore'");
    stockMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onStockHolderMore(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Same pattern for the dividends link: no field, only a click handler, and the view kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_profit_delivery_stock_more, "method 'onProfitDeliveryMore'");
    profitDeliveryMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onProfitDeliveryMore(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionFragment target = this.target;
    // Unbinding twice is an error, detected by the target already being null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeat call hits the guard above.
    this.target = null;

    // Each view field is set to null when the view hierarchy goes away; fragment code that reads
    // these fields afterwards will throw NullPointerException.
    target.progressContent = null;
    target.dateView = null;
    target.peRatioView = null;
    target.pbRatioView = null;
    target.perProfitView = null;
    target.perNetMoneyView = null;
    target.profitView = null;
    target.netProfitView = null;
    target.companyNameView = null;
    target.companyIntroView = null;
    target.expandCollapseView = null;
    target.industryView = null;
    target.inMarketTimeView = null;
    target.issuePriceView = null;
    target.workAddressView = null;
    target.mainBusinessView = null;
    target.pieChart = null;
    target.introRecyclerView = null;
    target.totalMoneyView = null;
    target.flowMoneyView = null;
    target.stockHolderPersionsView = null;
    target.persionsChangedView = null;
    target.perHoldStockView = null;
    target.firstStockHolderView = null;
    target.top10StockHolderView = null;
    target.top10FlowStockHolderView = null;
    target.profitDeliveryRecyclerView = null;

    // Listeners are removed because each anonymous listener captures the fragment, so the views
    // would otherwise keep calling into it.
    expandCollapseTarget.setOnClickListener(null);
    expandCollapseTarget = null;
    stockMoreView.setOnClickListener(null);
    stockMoreView = null;
    profitDeliveryMoreView.setOnClickListener(null);
    profitDeliveryMoreView = null;
  }
}
