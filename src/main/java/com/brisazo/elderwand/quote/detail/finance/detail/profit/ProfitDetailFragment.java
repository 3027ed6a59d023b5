/*
 * Shows a stock's income statement with a period tab bar, a list of period labels and a list of
 * per-period values, both horizontal, backed by ProFitDetailPresenter. onViewCreated binds views,
 * reads the Stock from saved state or arguments, sets up both adapters and starts a load while
 * ProgressContent shows progress. The presenter answers through the ProfitDetailView callbacks.
 * showProfitData fills both lists from the same records, showError enables the tabs, and
 * showLoading and hideLoading switch ProgressContent to its error and empty states. The title
 * bar's right text toggles the yoy column on every tab except the first.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.profit;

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
import com.brisazo.elderwand.httpprovider.data.Proinc;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.finance.detail.BaseDetailFragment;
import com.brisazo.elderwand.quote.detail.finance.detail.DateListAdapter;
import com.brisazo.elderwand.quote.widget.FixedIndicatorTabLayout;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 利润表
 */

public class ProfitDetailFragment extends BaseDetailFragment<ProFitDetailPresenter> implements ProfitDetailView, TabLayout.OnTabSelectedListener, ProgressContent.ProgressItemClickListener {
    @BindView(R.id.fragment_profit_detail_period_indicator)
    FixedIndicatorTabLayout fixedIndicatorTabLayout;
    @BindView(R.id.fragment_profit_detail_period_list)
    RecyclerView dateList;
    @BindView(R.id.pro_fragment_profit_detail_list)
    RecyclerView contentList;
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.fragment_profit_detail_period_stock)
    TextView stockText;
    @BindView(R.id.title_bar)
    TitleBar titleBar;


    /**
     * When true, the yoy column is shown on tabs after the first, and the title bar then offers
     * 隐藏同比.
     */
    private boolean yoyHidden;
    private Stock stock;

    private Unbinder unbinder;

    private ProfitDetailAdapter profitAdapter;
    private DateListAdapter dateAdapter;

    /**
     * The Stock must be supplied here; restoreStock reads it back under the same key.
     */
    public static ProfitDetailFragment newInstance(Stock stock) {
        ProfitDetailFragment fragment = new ProfitDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_quotation", stock);
        fragment.setArguments(args);
        return fragment;
    }

    private ArrayList<String> buildDateLabels(List<Proinc.ProincData> data) {
        ArrayList<String> dateLabels = new ArrayList<>();
        for (Proinc.ProincData itemData : data) {
            // The period is chosen from the end of enddate: an ending of 0331 gives yyyy一季报, 0630
            // gives 中报, 0930 gives 三季报 and anything else gives 年报. enddate needs at least four
            // characters for the year prefix.
            String rpType = itemData.enddate.endsWith("0331") ? "一季报" : itemData.enddate.endsWith("0630") ? "中报" : (itemData.enddate.endsWith("0930") ? "三季报" : "年报");
            dateLabels.add(itemData.enddate.substring(0, 4) + rpType);
        }
        return dateLabels;
    }

    private void initViews() {
        bindScrollSync(dateList, contentList);

        profitAdapter = new ProfitDetailAdapter();
        LinearLayoutManager contentManager = new LinearLayoutManager(getActivity());
        contentManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentList.setAdapter(profitAdapter);
        contentList.setLayoutManager(contentManager);

        LinearLayoutManager dateManager = new LinearLayoutManager(getActivity());
        dateManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateAdapter = new DateListAdapter();
        dateList.setAdapter(dateAdapter);
        dateList.setLayoutManager(dateManager);

        fixedIndicatorTabLayout.setTabSelectedListener(this);
        // The tabs stay disabled until a successful load calls showError.
        fixedIndicatorTabLayout.setEnabled(false);

        progressContent.setProgressItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_detail;
    }

    @Override
    public ProFitDetailPresenter createPresenter() {
        return new ProFitDetailPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        titleBar.setTitleBarBgColor(getResources().getColor(R.color.color_white));
        // This must come after ButterKnife.bind because it writes stockText, and before
        // loadFinance, which needs stock.
        restoreStock(savedInstanceState);

        updateRightText();

        initViews();
        restoreStock(savedInstanceState);
        presenter.loadFinance(stock);
        // This runs after loadFinance has subscribed. Replies come through the main-thread
        // scheduler, so they are handled after this method returns and replace the progress state.
        progressContent.showProgress();

        setupTitleBarAction();
    }

    private void setupTitleBarAction() {
        titleBar.setRightTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tab the toggle does nothing, matching the empty right text
                // updateRightText sets there.
                if (fixedIndicatorTabLayout.getSelectedTabPosition() > 0) {
                    yoyHidden = !yoyHidden;
                    updateRightText();
                    // The flag goes straight to setShowYoy, so true shows the column.
                    profitAdapter.setShowYoy(yoyHidden);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Reached on API errors and null replies.
        progressContent.showError();
    }

    @Override
    public void hideLoading() {
        progressContent.showEmpty();
    }

    /**
     * 先显示数据，再显示日期列表
     */
    @Override
    public void showProfitData(List<Proinc.ProincData> data) {
        // The first tab never shows yoy values, whatever the flag says.
        if (fixedIndicatorTabLayout.getSelectedTabPosition() == 0 || !yoyHidden) {
            profitAdapter.setItems(data, false);
        } else {
            profitAdapter.setItems(data, true);
        }

        dateAdapter.setDates(buildDateLabels(data));
        progressContent.showContent();

        // Both lists return to the start so labels and values line up after a period change.
        contentList.scrollToPosition(0);
        dateList.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onProgressItemClick() {
        // A retry repeats the full request, and the presenter cancels any request still running.
        presenter.loadFinance(stock);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the arguments, so restoreStock can read either source.
        outState.putParcelable("key_quotation", stock);
    }

    @Override
    public void showError() {
        // The presenter calls this right before it delivers records, so the tabs open only once
        // data exists.
        fixedIndicatorTabLayout.setEnabled(true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // This runs before showReportType, so the right text already matches the new tab when the
        // data is redrawn.
        updateRightText();
        presenter.showReportType(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void restoreStock(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // getArguments must be non-null, which newInstance ensures, and the stock must be
            // non-null for the title text.
            stock = getArguments().getParcelable("key_quotation");
        } else {
            stock = savedInstanceState.getParcelable("key_quotation");
        }

        stockText.setText(stock.name + " " + stock.getCode());
    }

    private void updateRightText() {
        String rightText = "";
        // The right text stays empty on the first tab, where the toggle is ignored.
        if (fixedIndicatorTabLayout.getSelectedTabPosition() > 0) {
            rightText = yoyHidden ? "隐藏同比" : "显示同比";
        }

        titleBar.setRightText(rightText);
    }
}
