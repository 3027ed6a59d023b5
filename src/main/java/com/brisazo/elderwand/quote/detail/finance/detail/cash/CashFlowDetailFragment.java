/*
 * Shows a stock's cash-flow report values in two horizontal lists, one of report dates and one of
 * figures, which scroll together. Five tabs choose which report period the presenter supplies.
 * onViewCreated binds the views, reads the stock from the arguments, and wires up the adapters,
 * title bar and retry, then asks for the all-periods data. The presenter answers through the view
 * methods, which switch between the progress, error, empty and content states and feed both
 * adapters.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.cash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.Procf;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.finance.detail.BaseDetailFragment;
import com.brisazo.elderwand.quote.detail.finance.detail.DateListAdapter;
import com.brisazo.elderwand.quote.widget.FixedIndicatorTabLayout;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

import java.util.List;

public class CashFlowDetailFragment
    extends BaseDetailFragment<CashFlowDetailPresenter>
    implements CashFlowDetailView {

  @BindView(R.id.title_bar)
  TitleBar titleBar;

  @BindView(R.id.progress_content)
  ProgressContent progressContent;

  @BindView(R.id.date_list)
  RecyclerView dateList;

  @BindView(R.id.content_list)
  RecyclerView contentList;

  @BindView(R.id.tab_layout)
  FixedIndicatorTabLayout fixedIndicatorTabLayout;

  @BindView(R.id.tv_stock)
  TextView stockView;

  /**
   * Read from the arguments in onViewCreated; every load passes its market code to the presenter.
   */
  private Stock stock;
  private Unbinder unbinder;

  private CashDetailAdapter cashAdapter;
  private DateListAdapter dateAdapter;

  /**
   * Tapping the progress view reloads whichever tab is currently selected, not always the first
   * tab.
   */
  private void setupRetry() {
    progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
      @Override
      public void onProgressItemClick() {
        loadTab(fixedIndicatorTabLayout.getSelectedTabPosition());
      }
    });
  }

  private void setupTitleBar() {
    titleBar.setRightTextMode(0);

    // Chooses between the two labels using cashAdapter.isTbExpanded(); a null adapter gives the
    // second label.
    titleBar.setRightText(cashAdapter != null && cashAdapter.isTbExpanded() ? "隐藏同比" : "显示同比");
    titleBar.setRightTextAction(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (cashAdapter != null) {
          // Toggles the adapter state first, then reads it again so the label always matches what
          // the adapter now shows.
          cashAdapter.toggleTbExpanded();

          titleBar.setRightText(cashAdapter != null && cashAdapter.isTbExpanded() ? "隐藏同比" : "显示同比");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  /**
   * Maps tab positions 0 to 4 to the all, annual, half-year, first-quarter and third-quarter
   * loads; any other position loads nothing.
   */
  private void loadTab(int index) {
    if (index == 0) {
      presenter.loadAll(stock.getMarketCode());
    } else if (index == 1) {
      presenter.loadAnnual(stock.getMarketCode());
    } else if (index == 2) {
      presenter.loadHalfYear(stock.getMarketCode());
    } else if (index == 3) {
      presenter.loadFirstQuarter(stock.getMarketCode());
    } else if (index == 4) {
      presenter.loadThirdQuarter(stock.getMarketCode());
    }
  }

  /**
   * Only a newly selected tab triggers a load; reselecting the current tab does nothing.
   */
  private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
    @Override
    @SensorsDataInstrumented
    public void onTabSelected(TabLayout.Tab tab) {
      loadTab(tab.getPosition());
      SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
  };

  /**
   * Passes the stock under key_quotation, the key onViewCreated reads back.
   */
  public static CashFlowDetailFragment newInstance(Stock stock) {
    CashFlowDetailFragment cashFlowDetailFragment = new CashFlowDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("key_quotation", stock);
    cashFlowDetailFragment.setArguments(bundle);
    return cashFlowDetailFragment;
  }

  @Override
  public CashFlowDetailPresenter createPresenter() {
    return new CashFlowDetailPresenter(this);
  }

  /**
   * Only the all-periods list arrives with isRoughReport false. The flag picks title bar mode 0 or
   * 2 and sets the adapter's flag. Both lists jump back to the start so that dates and figures
   * line up after each switch.
   */
  @Override
  public void showData(List<Procf.Data> data, boolean isRoughReport) {
    titleBar.setRightTextMode(isRoughReport ? 2 : 0);
    cashAdapter.setTbEnabled(isRoughReport);
    cashAdapter.setItems(data);
    contentList.scrollToPosition(0);
    dateList.scrollToPosition(0);
  }

  @Override
  public void showDates(List<String> dates) {
    dateAdapter.setDates(dates);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cash_flow_detail;
  }

  @Override
  public void showLoading() {
    progressContent.showProgress();
  }

  @Override
  public void showError() {
    progressContent.showError();
  }

  @Override
  public void showEmpty() {
    progressContent.showEmpty();
  }

  @Override
  public void showContent() {
    progressContent.showContent();
  }

  /**
   * The tab listener is removed before unbinding, because unbind sets the tab layout field to
   * null.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    fixedIndicatorTabLayout.removeTabSelectedListener();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Binding must come first, because every @BindView field used below is null until it runs.
    unbinder = ButterKnife.bind(this, view);

    titleBar.setTitleBarBgColor(getResources().getColor(R.color.color_white));

    stock = getArguments().getParcelable("key_quotation");

    // The date list is passed first, but either list can drive the other.
    bindScrollSync(dateList, contentList);

    fixedIndicatorTabLayout.setTabSelectedListener(tabListener);

    LinearLayoutManager contentLayoutManager = new LinearLayoutManager(getActivity());
    contentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    cashAdapter = new CashDetailAdapter(this);
    contentList.setLayoutManager(contentLayoutManager);
    contentList.setAdapter(cashAdapter);

    LinearLayoutManager dateLayoutManager = new LinearLayoutManager(getActivity());
    dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    dateAdapter = new DateListAdapter();
    dateList.setLayoutManager(dateLayoutManager);
    dateList.setAdapter(dateAdapter);

    // Runs after cashAdapter is created, so the label starts from the adapter's real state.
    setupTitleBar();
    setupRetry();

    stockView.setText(stock.name + " " +stock.getCode());

    // Loads the all-periods data directly, the same request that tab position 0 makes.
    presenter.loadAll(stock.getMarketCode());
  }
}
