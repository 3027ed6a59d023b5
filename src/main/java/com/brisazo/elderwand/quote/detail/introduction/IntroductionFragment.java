/*
 * Shows one stock's introduction page: the latest valuation figures, the company profile, a
 * revenue-share pie chart with a list beside it, shareholder figures and dividends. The stock
 * arrives through fragment arguments or saved state under the "quotation_data" key. It is then
 * swapped for the instance held by QuoteManager, so later renders read that shared quote object.
 * The presenter loads the profile, holders and dividends and calls back through the show methods.
 * A separate fundamentals request runs each time the page is shown and is cancelled when the page
 * hides or its view is destroyed, and stock events for the same market code re-render the
 * valuation figures on the UI thread.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.lorneza.data.result.FdResult;
import com.lorneza.data.result.FundamentalResult;
import com.lorneza.httpprovider.HttpProvider;
import com.lorneza.socketprovider.event.StockEvent;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.httpprovider.data.ComDivident;
import com.brisazo.elderwand.httpprovider.data.CorebizIncrto;
import com.brisazo.elderwand.httpprovider.data.F10CompanyIntro;
import com.brisazo.elderwand.httpprovider.data.F10StockHolder;
import com.brisazo.elderwand.httpprovider.data.MainIndex;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.detail.BaseQuotationFragment;
import com.belromex.appframework.LazyFragment;
import com.belromex.appframework.widget.ProgressContent;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

/**
 * 股票简介
 */
@NBSInstrumented
public class IntroductionFragment extends QBaseFragment<IntroductionPresenter> implements IntroductionView {

    /**
     * Every annotated view field is filled by the generated binder when onCreateView binds this
     * fragment and set to null again on unbind, so these fields are only usable between those two
     * points.
     */
    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    //日期
    @BindView(R.id.tv_date)
    TextView dateView;

    //动态市盈率
    @BindView(R.id.tv_pe_ratio)
    TextView peRatioView;
    //动态市净率
    @BindView(R.id.tv_pb_ratio)
    TextView pbRatioView;
    //每股收益
    @BindView(R.id.tv_per_profit)
    TextView perProfitView;
    //每股净资产
    @BindView(R.id.tv_per_net_money)
    TextView perNetMoneyView;
    //营业收入
    @BindView(R.id.tv_profit)
    TextView profitView;
    //净利润
    @BindView(R.id.tv_net_profit)
    TextView netProfitView;


    //公司名称
    @BindView(R.id.tv_company_name)
    TextView companyNameView;
    //公司简介
    @BindView(R.id.tv_company_intro)
    TextView companyIntroView;
    //展开、收起
    @BindView(R.id.tv_expand_collapse)
    TextView expandCollapseView;

    //所属行业
    @BindView(R.id.tv_industry)
    TextView industryView;
    //上市日期
    @BindView(R.id.tv_in_market_time)
    TextView inMarketTimeView;
    //发行价
    @BindView(R.id.tv_issue_price)
    TextView issuePriceView;
    //办公地址
    @BindView(R.id.tv_work_address)
    TextView workAddressView;
    //主营业务
    @BindView(R.id.tv_main_business)
    TextView mainBusinessView;
    /**
     * Revenue-share chart; configured once in onViewCreated and given its data by setupPieChart.
     */
    @BindView(R.id.intro_pie_chart)
    PieChart pieChart;

    //饼状图描述
    @BindView(R.id.intro_recycler_view)
    RecyclerView introRecyclerView;

    //总市值
    @BindView(R.id.tv_total_money)
    TextView totalMoneyView;
    //流通市值
    @BindView(R.id.tv_flow_money)
    TextView flowMoneyView;
    //股东人数,变化
    @BindView(R.id.tv_stock_holder_persons)
    TextView stockHolderPersionsView;
    /**
     * Holder-count change, filled from totalShrto in showStockHolders.
     */
    @BindView(R.id.tv_persons_changed)
    TextView persionsChangedView;
    //户均持股
    @BindView(R.id.tv_per_hold_stock)
    TextView perHoldStockView;
    //第一股东
    @BindView(R.id.tv_first_stock_holder)
    TextView firstStockHolderView;
    //前10大股东持股
    @BindView(R.id.tv_top10_stock_holder)
    TextView top10StockHolderView;
    //前10大流通股东持股
    @BindView(R.id.tv_top10_flow_stock_holder)
    TextView top10FlowStockHolderView;

    //分红
    @BindView(R.id.profit_delivery_recycler_view)
    RecyclerView profitDeliveryRecyclerView;
    /**
     * List shown beside the pie chart; created in onViewCreated and given the same list that
     * setupPieChart draws.
     */
    private CorebizIncrtoAdapter incrtoAdapter;
    /**
     * Dividend list adapter; it must exist before the presenter calls showDividends, so it is
     * created in onViewCreated.
     */
    private ComDividentAdapter dividentAdapter;
    /**
     * Current stock that every render and request reads; restoreStock, onViewCreated and
     * onStockEvent each replace it.
     */
    private Stock stock;

    /**
     * Re-renders the valuation figures from the current stock only; nothing is requested from the
     * network.
     */
    private void refresh() {
        //首先显示已有的数据
        showMainIndex(null);
    }

    /**
     * Saved state takes precedence, and arguments are read only when saved state has no stock;
     * both use the key written by newInstance and onSaveInstanceState.
     */
    private void restoreStock(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            stock = savedInstanceState.getParcelable("quotation_data");
        }
        if (stock == null) {
            stock = getArguments().getParcelable("quotation_data");
        }
    }

    /**
     * @param corebizincrto 饼状图数据
     */
    private void setupPieChart(List<CorebizIncrto.Data> corebizincrto) {
        // A null list, which pickIncrtoList returns when all three lists are empty, leaves the
        // chart showing whatever it had before.
        if (corebizincrto == null) return;
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        // entries and colors grow together, so the nth color paints the nth slice.
        for (int i = 0; i < corebizincrto.size(); i++) {
            CorebizIncrto.Data d = corebizincrto.get(i);
            // Both strings are parsed as numbers; a non-numeric value throws NumberFormatException
            // and no chart data is set.
            float incrt = Float.valueOf(d.corebizincrto);
            double income = Double.valueOf(d.tcorebizincome);
            // Keeps only rows with a positive share and non-negative income; for rows
            // ("30.5","100"), ("-2","50") and ("10","-1") only the first becomes a slice.
            if (incrt > 0 && income >= 0) {
                //构造一个PieEntry
                entries.add(new PieEntry(Math.abs(Float.valueOf(d.corebizincrto)), ""));
                // The color string is parsed as a decimal int color value.
                colors.add(Integer.valueOf(d.color));
            }
        }

        //由PieEntry生成一个PieDataSet
        PieDataSet dataSet = new PieDataSet(entries, "pieChart");
        // 突出
        dataSet.setHighlightEnabled(false);
        dataSet.setColors(colors);
        //间距
        dataSet.setSelectionShift(0f);
        //将一个pieDataSet传入,将生成的不同颜色填入不同部分
        PieData pieData = new PieData(dataSet);
        //不显示数据
        pieData.setDrawValues(false);
        //最终设置
        pieChart.setData(pieData);
        // postInvalidate queues a redraw, so the chart repaints with the new data on the next
        // frame.
        pieChart.postInvalidate();
    }

    /**
     * Stores the stock under "quotation_data", the key restoreStock reads back.
     */
    public static IntroductionFragment newInstance(Stock stock) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("quotation_data", stock);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Disposing stops delivery of any pending fundamentals result, and nulling the field makes
     * repeat calls do nothing.
     */
    private void cancelSubscription() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Returns the first non-empty list in the order professions, productions, regions, or null
     * when all are null or empty; with empty professions and two production rows, the production
     * rows are returned.
     */
    private List<CorebizIncrto.Data> pickIncrtoList(CorebizIncrto incrto) {
        List<CorebizIncrto.Data> professionsList = incrto.professions;//行业
        if (!(professionsList == null || professionsList.isEmpty())) {
            return incrto.professions;
        }

        List<CorebizIncrto.Data> productionsList = incrto.productions;
        if (!(productionsList == null || productionsList.isEmpty())) {
            return incrto.productions;
        }

        List<CorebizIncrto.Data> regionsList = incrto.regions;
        if (!(regionsList == null || regionsList.isEmpty())) {
            return incrto.regions;
        }

        return null;
    }

    private io.reactivex.disposables.Disposable disposable;

    /**
     * Cancels any earlier request first, so only one fundamentals request is tracked at a time;
     * results are observed on the main thread because onNext updates views.
     */
    private void requestFundamental() {
        cancelSubscription();
        Flowable<FdResult<FundamentalResult>> observable = HttpProvider.getInstance().getQuoteV2Api()
                .getFundamental(stock.getMarket(), stock.getCode()).observeOn(AndroidSchedulers.mainThread());
        ResultSubscriber<FdResult<FundamentalResult>> resultSubscriber = new ResultSubscriber<FdResult<FundamentalResult>>() {
            @Override
            public void onNext(FdResult<FundamentalResult> result) {
                // Fundamentals are stored only when both nested data levels exist; otherwise the
                // figures already shown stay.
                if (result != null && result.data != null && result.data.data != null) {
                    stock.setFundamental(result.data.data);
                    showMainIndex(null);
                }
            }
        };
        observable.subscribeWith(resultSubscriber);
        // The subscriber itself is kept as the disposable so cancelSubscription can stop it.
        disposable = (io.reactivex.disposables.Disposable) resultSubscriber;
    }

    /**
     * Tapping the progress widget repeats the introduction load for the same market code.
     */
    private void setupProgressListener() {
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onProgressItemClick() {
                presenter.loadIntroduction(stock.getMarketCode());
            }
        });
    }

    @Override
    public void showDividends(List<ComDivident> dividends) {
        // Passes the presenter's dividend list straight to the adapter.
        dividentAdapter.setData(dividends);
    }

    @Override
    protected void onBeforeHide(@NonNull LazyFragment.VisibilityReason reason) {
        // Stops an in-flight fundamentals request while the page is hidden.
        cancelSubscription();
        super.onBeforeHide(reason);
    }

    @Override
    protected void onAfterShow(@NonNull LazyFragment.VisibilityReason reason) {
        super.onAfterShow(reason);
        // Fundamentals are fetched again on each show, so returning to the page refreshes them.
        requestFundamental();
    }

    @Override
    public void showMainIndex(MainIndex index) {
        // The argument is never read; the figures come from the current stock and its stored
        // fundamentals, and nothing is drawn without a stock or its dynamic quotation.
        if (stock == null) return;
        if (stock.dynaQuotation == null) return;
        // The quote time is multiplied by 1000 to turn seconds into the milliseconds DateTime
        // takes, then shown as yyyy-MM-dd inside parentheses.
        dateView.setText("(" + new DateTime(stock.dynaQuotation.time * 1000L).toString("yyyy-MM-dd") + ")");

        peRatioView.setText(StockFormatter.formatPeRatioDefault(stock));
        pbRatioView.setText(StockFormatter.formatNavDefault(stock));
        // Only the per-share earnings text gets a currency suffix appended here; the other
        // formatters return complete text.
        perProfitView.setText(StockFormatter.formatEpsDefault(stock) + "元");
        perNetMoneyView.setText(StockFormatter.formatNavWithUnit(stock));
        profitView.setText(StockFormatter.formatOperatingRevenueDefault(stock));
        netProfitView.setText(StockFormatter.formatRetainedProfits(stock));
    }

    @Override
    public void showLoading() {
        // Loading, content and empty map directly onto the ProgressContent states; hideLoading
        // reveals the content.
        progressContent.showProgress();
    }

    @Override
    public void hideLoading() {
        progressContent.showContent();
    }

    @Override
    public void showEmpty() {
        progressContent.showEmpty();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), IntroductionFragment.class.getName(), container);
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        // Binding happens here so the view fields are set before onViewCreated uses them.
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), IntroductionFragment.class.getName());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops a late fundamentals result from touching views that are being
        // released.
        cancelSubscription();
    }

    @OnClick(R.id.tv_expand_collapse)
    public void onExpandOrCollapse(View v) {
        // The state is read from the label itself: the expand label means the text is currently
        // collapsed.
        String state = expandCollapseView.getText().toString();
        if (state.equals("展开")) {
            // Unlimited lines shows the whole introduction.
            companyIntroView.setMaxLines(Integer.MAX_VALUE);
            expandCollapseView.setText("收起");
            expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDefaultDrawable(R.mipmap.ggt_ic_optional_fold), null);
        } else {
            // Three lines matches the threshold showCompanyIntro uses to decide whether the toggle
            // is shown.
            companyIntroView.setMaxLines(3);
            expandCollapseView.setText("展开");
            expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDefaultDrawable(R.mipmap.ggt_ic_optional_spread), null);
        }
    }

    //分红更多
    @OnClick(R.id.tv_profit_delivery_stock_more)
    public void onProfitDeliveryMore(View v) {
        // Opens the full dividend list for the current stock.
        getActivity().startActivity(ComDividentActivity.createIntent(getActivity(), stock));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current stock, which may have been replaced by stock events, under the key
        // restoreStock reads.
        outState.putParcelable("quotation_data", stock);
    }

    @Subscribe
    public void onStockEvent(StockEvent event) {
        Stock newStock = event.stock;
        if (stock != null && newStock != null) {
            // Market codes are compared ignoring case, so a code in upper case matches the same
            // code in lower case.
            if (stock.getMarketCode().equalsIgnoreCase(newStock.getMarketCode())) {
                // Keeps the QuoteManager instance rather than the event's copy, so this page reads
                // the same object as the rest of the app.
                stock = QuoteManager.getInstance().findStock(newStock);
                // EventBus delivers on the posting thread by default, so the re-render is moved to
                // the UI thread.
                getActivity().runOnUiThread(() -> refresh());
            }
        }
    }

    //股东更多
    @OnClick(R.id.tv_stock_more)
    public void onStockHolderMore(View v) {
        // Opens the full shareholder list for the current stock.
        getActivity().startActivity(StockHolderActivity.createIntent(getActivity(), stock));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every step below reads stock.
        restoreStock(savedInstanceState);

        setupProgressListener();//错误链接去点击
        // The pie is drawn whole, with no hole, legend, description, rotation, tap highlight or
        // labels; the list beside it names the slices.
        pieChart.setDrawHoleEnabled(false);
        //是否显示图例
        pieChart.getLegend().setEnabled(false);
        //是否显示描述
        pieChart.getDescription().setEnabled(false);
        //是否可以拖动
        pieChart.setRotationEnabled(false);
        pieChart.setHideHighlightSingleTapEnabled(false);
        //点击是否突出
        pieChart.setHighlightPerTapEnabled(false);
        //不显示标签
        pieChart.setDrawEntryLabels(false);

        // Dividend rows are stacked in a vertical linear list.
        dividentAdapter = new ComDividentAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        profitDeliveryRecyclerView.setLayoutManager(layoutManager);
        profitDeliveryRecyclerView.setAdapter(dividentAdapter);

        incrtoAdapter = new CorebizIncrtoAdapter();
        introRecyclerView.setAdapter(incrtoAdapter);
        // This load uses the stock from arguments or saved state, before the parent's stock
        // replaces it below.
        presenter.loadIntroduction(stock.getMarketCode());
        // A parent quote page's stock takes precedence, and the result is then swapped for
        // QuoteManager's instance.
        if (getParentFragment() != null && getParentFragment() instanceof BaseQuotationFragment) {
            stock = ((BaseQuotationFragment) getParentFragment()).stock;
        }
        stock = QuoteManager.getInstance().findStock(stock);
        // Draws the valuation figures at once from cached data, before any fundamentals request
        // returns.
        showMainIndex(null);
    }

    /**
     * 公司简介
     */
    @Override
    public void showCompanyIntro(F10CompanyIntro intro) {
        companyNameView.setText(intro.companyInfo.compname);//公司名称
        /**
         * 公司简介替换空格
         */
        if (TextUtils.isEmpty(intro.companyInfo.compintro)) {
            // Null or empty text is set as it is; the space removal below runs only on non-empty
            // text.
            companyIntroView.setText(intro.companyInfo.compintro);
        } else {
            // Removes every ASCII space, so "A B  C" becomes "ABC".
            companyIntroView.setText(intro.companyInfo.compintro.replaceAll(" ", ""));
        }

        industryView.setText(intro.companyInfo.industry);
        //如果简介行数超标,显示展开
        int lineCount = companyIntroView.getLineCount();
        // The toggle shows only when the text fills at least 3 lines and its last line is
        // ellipsized, meaning some text was cut off.
        if (lineCount >= 3 && companyIntroView.getLayout().getEllipsisCount(lineCount - 1) != 0) {
            expandCollapseView.setVisibility(View.VISIBLE);
        } else {
            expandCollapseView.setVisibility(View.GONE);
        }

        inMarketTimeView.setText(intro.companyInfo.listdate);
        // Issue price with a currency suffix appended.
        issuePriceView.setText(intro.ipoInfo.issprice + "元");
        workAddressView.setText(intro.companyInfo.officeaddr);
        mainBusinessView.setText(intro.compBizscope.majorbiz);//主营

        // Only the first map entry in iteration order is used, and the list and the chart receive
        // the same rows.
        if (intro.corebizIncrtoMap != null && !intro.corebizIncrtoMap.isEmpty()) {
            //取其中第一项
            CorebizIncrto corebizIncrto = intro.corebizIncrtoMap.entrySet().iterator().next().getValue();
            //取三者中第一个非空的列表
            List<CorebizIncrto.Data> list = pickIncrtoList(corebizIncrto);

            incrtoAdapter.setData(list);
            setupPieChart(list);
        }
    }

    @Override
    public IntroductionPresenter createPresenter() {
        // The presenter gets this fragment as its view, so its results come back through the show
        // methods.
        return new IntroductionPresenter(this);
    }

    /**
     * 股东
     */
    @Override
    public void showStockHolders(F10StockHolder f10StockHolder) {
        // The shareholder values are shown exactly as delivered, without formatting.
        totalMoneyView.setText(f10StockHolder.totalMoney);
        flowMoneyView.setText(f10StockHolder.flowMoney);
        stockHolderPersionsView.setText(f10StockHolder.totalShamt);
        persionsChangedView.setText(f10StockHolder.totalShrto);
        perHoldStockView.setText(f10StockHolder.kavgsh);
        firstStockHolderView.setText(f10StockHolder.firstStockHolder);
        top10StockHolderView.setText(f10StockHolder.holderRto);
        top10FlowStockHolderView.setText(f10StockHolder.flowHolderRto);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the session call follows it, so the
        // instrumentation covers the whole creation.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The resume, start and pause instrumentation calls bracket or precede the matching super
        // call in the same way.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), IntroductionFragment.class.getName());
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), IntroductionFragment.class.getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), IntroductionFragment.class.getName());
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), IntroductionFragment.class.getName());
    }
}
