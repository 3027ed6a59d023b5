/*
 * Shows a stock's finance records for one report period at a time, as two horizontally scrolling
 * lists: a row of period titles and a row of figure columns. On view creation it reads the Stock
 * from its arguments, binds the views, wires the title-bar toggle and asks the DebtPresent
 * presenter to load. Selecting one of five tabs stores a period key in the presenter and reloads.
 * The presenter answers through the DebtView callbacks. showData hands the same list to both
 * adapters, so titles and columns stay aligned.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.debt;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.data.Probal;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.finance.detail.BaseDetailFragment;
import com.brisazo.elderwand.quote.detail.finance.detail.DateListAdapter;
import com.brisazo.elderwand.quote.widget.FixedIndicatorTabLayout;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DebtDetailFragment extends BaseDetailFragment implements DebtView, TabLayout.OnTabSelectedListener {

    @BindView(R.id.date_list)
    RecyclerView debtTitleList;

    @BindView(R.id.content_list)
    RecyclerView contentList;

    @BindView(R.id.tab_layout)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;

    @BindView(R.id.pc)
    ProgressContent progressContent;

    @BindView(R.id.tv_stock)
    TextView stock;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Bundle key that newInstance writes the Stock under and loadStockData reads it back from;
     * both sides must use this same key.
     */
    private static String quotationKey = "key_quotation";

    private Unbinder unbinder;

    /**
     * Set in loadStockData during onViewCreated; every load* method dereferences it, so none of
     * them may run before that.
     */
    private Stock stockInfo;

    private DateListAdapter dateListAdapter;

    private DebtDetailAdapter debtAdapter;

    /**
     * Expects arguments set through newInstance. Starts the first load with the presenter's
     * current period, which starts as newest, matching tab 0.
     */
    private void loadStockData() {
        this.stockInfo = getArguments().getParcelable(quotationKey);
        params().loadFinance(stockInfo.getMarketCode());
    }

    //切换显示/隐藏同比
    private void bindTitleAction() {

        // Nothing is toggled on tab 0 or before the adapter exists. The click is still reported to
        // the analytics helper on every path, including both early returns.
        titleBar.setRightTextAction((View v) -> {
            if (fixedIndicatorTabLayout.getSelectedTabPosition() == 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (debtAdapter == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            //隐藏同比
            if (debtAdapter.isShowPercent()) {
                debtAdapter.setShowPercent(false);
            } else {
                //显示同比
                debtAdapter.setShowPercent(true);
            }
            // Refresh the label so it names the action the next click will take.
            updateRightText();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Each load* method sets whether the adapter may show percentages, stores the period key and
     * then reloads. The key must be one that DebtPresent.showCurrentPeriod handles. The period
     * must be set before loadFinance, which reads it when it shows cached or fresh data.
     */
    private void loadFirstQuarter() {
        debtAdapter.setPercentEnabled(true);
        params().period("first_quarter");
        params().loadFinance(stockInfo.getMarketCode());
    }

    private void loadMiddle() {
        debtAdapter.setPercentEnabled(true);
        params().period("middle");
        params().loadFinance(stockInfo.getMarketCode());
    }

    /**
     * newest is the only period with percentages disabled, in line with updateRightText clearing
     * the toggle label on tab 0.
     */
    private void loadNewest() {
        debtAdapter.setPercentEnabled(false);
        params().period("newest");
        params().loadFinance(stockInfo.getMarketCode());
    }

    private void loadThirdQuarter() {
        debtAdapter.setPercentEnabled(true);
        params().period("third_quarter");
        params().loadFinance(stockInfo.getMarketCode());
    }

    private void loadYear() {
        debtAdapter.setPercentEnabled(true);
        params().period("year");
        params().loadFinance(stockInfo.getMarketCode());
    }

    /**
     * The label shows the opposite of the current state. While percentages are shown it reads 隐藏同比
     * (hide), otherwise 显示同比 (show). On tab 0 it is empty, and it is left unchanged while the
     * adapter is null.
     */
    private void updateRightText() {
        int selectIndex = fixedIndicatorTabLayout.getSelectedTabPosition();
        if (selectIndex == 0) {
            titleBar.setRightText("");
            return;
        }
        if (debtAdapter == null) return;
        if (debtAdapter.isShowPercent()) {
            titleBar.setRightText("隐藏同比");
        } else {
            titleBar.setRightText("显示同比");
        }
    }

    /**
     * Use this factory rather than the constructor so the Stock is stored in the arguments bundle,
     * which Android restores when it recreates the fragment.
     */
    public static DebtDetailFragment newInstance(Stock stock) {
        DebtDetailFragment fragment = new DebtDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(quotationKey, stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * One title per record, in the same order, so index i of the date list labels column i of the
     * content list.
     */
    private ArrayList<String> toTransformTitles(List<Probal.Data> data) {
        ArrayList<String> titles = new ArrayList<>();
        for (Probal.Data data1 : data) {
            titles.add(data1.getTransformTitle());
        }
        return titles;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_debt_detail;
    }

    @Override
    public QFragmentPresenter createPresenter() {
        return new DebtPresent(this);
    }


    /**
     * The cast holds only because createPresenter always returns a DebtPresent.
     */
    private DebtPresent params() {
        return ((DebtPresent) presenter);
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

    /**
     * Drops the presenter's cached lists so a recreated view fetches again, then clears the bound
     * views. unbind throws if called a second time for the same binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((DebtPresent) presenter).clearCache();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scrolls both lists back to the start and refreshes the label. It then maps positions 0 to 4
     * to newest, year, middle, first_quarter and third_quarter. Any other position loads nothing
     * but is still reported. updateRightText runs before the load, so it reads the adapter's
     * percent flag as it was.
     */
    @SensorsDataInstrumented
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        debtTitleList.smoothScrollToPosition(0);
        contentList.smoothScrollToPosition(0);
        updateRightText();
        int position = tab.getPosition();
        if (position == 0) {
            loadNewest();
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);  // 插入的代码
            return;
        }
        if (position == 1) {
            loadYear();
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);  // 插入的代码
            return;
        }
        if (position == 2) {
            loadMiddle();
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);  // 插入的代码
            return;
        }
        if (position == 3) {
            loadFirstQuarter();
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);  // 插入的代码
            return;
        }
        if (position == 4) {
            loadThirdQuarter();
        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);  // 插入的代码
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Views are bound first because every later step touches them. loadStockData starts the first
     * load before the adapters are created; showData null-checks both adapters, so data shown
     * before then is not applied.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        titleBar.setTitleBarBgColor(getResources().getColor(R.color.color_white));
        loadStockData();
        bindTitleAction();
        bindScrollSync(debtTitleList, contentList);
        stock.setText(stockInfo.name + " " + stockInfo.getCode());
        fixedIndicatorTabLayout.setTabSelectedListener(this);

        // Both lists lay out horizontally, one item per record.
        RecyclerView.LayoutManager debtManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) debtManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        debtAdapter = new DebtDetailAdapter(this);
        contentList.setLayoutManager(debtManager);
        contentList.setAdapter(debtAdapter);


        RecyclerView.LayoutManager dateManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) dateManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        dateListAdapter = new DateListAdapter();
        debtTitleList.setLayoutManager(dateManager);
        debtTitleList.setAdapter(dateListAdapter);
    }


    /**
     * Both adapters get the same list in the same order. The progress view switches to content
     * even if an adapter is still null.
     */
    @Override
    public void showData(ArrayList<Probal.Data> data) {

        if (debtAdapter != null) debtAdapter.setData(data);

        if (dateListAdapter != null) dateListAdapter.setDates(toTransformTitles(data));

        progressContent.showContent();
    }
}
