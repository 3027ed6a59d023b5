/*
 * Binds QuoteFragment's view fields to views looked up by id in the inflated layout, and wires two
 * click areas to the fragment's onPlateAlarmAllClick. The constructor does every lookup and
 * listener setup in one pass, and any missing required view ends binding with an exception. unbind
 * reverses that work by nulling every bound field, removing both listeners and dropping the
 * fragment reference. It must run at most once per binding, because a second call throws.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.support.widget.RoundLinePageIndicator;
import com.brisazo.elderwand.quote.widget.UpDownLineView;
import com.belromex.appframework.widget.ProgressContent;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QuoteFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null, and that is how unbind detects a
   * repeated call.
   */
  private QuoteFragment target;

  /**
   * Both click views are kept only so that unbind can detach their listeners.
   */
  private View plateAlarmChartClickView;

  private View plateRightClickView;

  @UiThread
  public QuoteFragment_ViewBinding(final QuoteFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has a different type, and the quoted
    // description names the field in the error.
    target.progressContent = Utils.findRequiredViewAsType(source, R.id.progress_widget, "field 'progressContent'", ProgressContent.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // lineView is declared as a plain View, so it needs no typed lookup.
    target.lineView = Utils.findRequiredView(source, R.id.in_top_shadow, "field 'lineView'");
    target.stockSysAlarmContainerView = Utils.findRequiredViewAsType(source, R.id.fl_stock_sys_alarm_container, "field 'stockSysAlarmContainerView'", FrameLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.rankingContainer = Utils.findRequiredViewAsType(source, R.id.fl_ranking_container, "field 'rankingContainer'", FrameLayout.class);
    target.rankingViewGroup = Utils.findRequiredViewAsType(source, R.id.csl_ranking_container, "field 'rankingViewGroup'", ViewGroup.class);
    target.topIndexViewPager = Utils.findRequiredViewAsType(source, R.id.top_index_view_pager, "field 'topIndexViewPager'", ViewPager.class);
    target.linePageIndicator = Utils.findRequiredViewAsType(source, R.id.line_page_indicator, "field 'linePageIndicator'", RoundLinePageIndicator.class);
    target.quoteNavContainerView = Utils.findRequiredViewAsType(source, R.id.in_quote_nav_container, "field 'quoteNavContainerView'", ViewGroup.class);
    target.navViewPager = Utils.findRequiredViewAsType(source, R.id.nav_view_pager, "field 'navViewPager'", ViewPager.class);
    target.navPageIndicator = Utils.findRequiredViewAsType(source, R.id.nav_page_indicator, "field 'navPageIndicator'", RoundLinePageIndicator.class);
    target.quoteUpDownContainerView = Utils.findRequiredViewAsType(source, R.id.in_quote_up_down_container, "field 'quoteUpDownContainerView'", ViewGroup.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    target.upDownLineView = Utils.findRequiredViewAsType(source, R.id.up_down_line_view, "field 'upDownLineView'", UpDownLineView.class);
    target.lineUpNumView = Utils.findRequiredViewAsType(source, R.id.tv_line_up_num, "field 'lineUpNumView'", TextView.class);
    target.lineDownNumView = Utils.findRequiredViewAsType(source, R.id.tv_line_down_num, "field 'lineDownNumView'", TextView.class);
    target.upNumValueView = Utils.findRequiredViewAsType(source, R.id.tv_up_num_value, "field 'upNumValueView'", TextView.class);
    target.upLimitNumView = Utils.findRequiredViewAsType(source, R.id.tv_up_limit_num_value, "field 'upLimitNumView'", TextView.class);
    target.oneWordPlateValueView = Utils.findRequiredViewAsType(source, R.id.tv_one_word_plate_value, "field 'oneWordPlateValueView'", TextView.class);
    target.balNumValueView = Utils.findRequiredViewAsType(source, R.id.tv_bal_num_value, "field 'balNumValueView'", TextView.class);
    target.downNumValueView = Utils.findRequiredViewAsType(source, R.id.tv_down_num_value, "field 'downNumValueView'", TextView.class);
    target.downLimitNumValueView = Utils.findRequiredViewAsType(source, R.id.tv_down_limit_num_value, "field 'downLimitNumValueView'", TextView.class);
    target.stockFriedValueView = Utils.findRequiredViewAsType(source, R.id.tv_stock_fried_value, "field 'stockFriedValueView'", TextView.class);
    target.haltedNumValueView = Utils.findRequiredViewAsType(source, R.id.tv_halted_num_value, "field 'haltedNumValueView'", TextView.class);
    target.plateAlarmRecyclerView = Utils.findRequiredViewAsType(source, R.id.plate_alarm_recycler_view, "field 'plateAlarmRecyclerView'", RecyclerView.class);
    target.plateAlarmChartContainerView = Utils.findRequiredViewAsType(source, R.id.fl_plate_alarm_chart_container, "field 'plateAlarmChartContainerView'", FrameLayout.class);
    // The single view variable is reused for both click targets, and each target is saved to its
    // own field before the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.view_plate_right_click, "method 'onPlateAlarmAllClick'");
    plateRightClickView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot fire the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The instrumentation enter and exit calls bracket the fragment's handler, and exit runs
        // only after the handler returns normally.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onPlateAlarmAllClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // This second area calls the same handler as the first, so either region opens the full
    // plate-alarm view.
    view = Utils.findRequiredView(source, R.id.fl_plate_alarm_chart_click, "method 'onPlateAlarmAllClick'");
    plateAlarmChartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onPlateAlarmAllClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteFragment target = this.target;
    // A second unbind fails immediately here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared first, so it no longer holds the fragment even while the
    // fields are being reset.
    this.target = null;

    target.progressContent = null;
    target.nestedScrollView = null;
    target.refreshLayout = null;
    target.lineView = null;
    target.stockSysAlarmContainerView = null;
    target.magicIndicator = null;
    target.rankingContainer = null;
    target.rankingViewGroup = null;
    target.topIndexViewPager = null;
    target.linePageIndicator = null;
    target.quoteNavContainerView = null;
    target.navViewPager = null;
    target.navPageIndicator = null;
    target.quoteUpDownContainerView = null;
    target.barChart = null;
    target.upDownLineView = null;
    target.lineUpNumView = null;
    target.lineDownNumView = null;
    target.upNumValueView = null;
    target.upLimitNumView = null;
    target.oneWordPlateValueView = null;
    target.balNumValueView = null;
    target.downNumValueView = null;
    target.downLimitNumValueView = null;
    target.stockFriedValueView = null;
    target.haltedNumValueView = null;
    target.plateAlarmRecyclerView = null;
    target.plateAlarmChartContainerView = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // the fragment after unbind.
    plateRightClickView.setOnClickListener(null);
    plateRightClickView = null;
    plateAlarmChartClickView.setOnClickListener(null);
    plateAlarmChartClickView = null;
  }
}
