/*
 * Shows the stocks of one theme passed in through the intent. onCreate binds views, reads the
 * theme, sets up the title bar, header and list, then fetches the theme's stocks on an IO thread
 * and hands them to QuoteListAdapter on the main thread. Each stock arrives as a market, code and
 * name only, and later quotation events are forwarded to the adapter, which merges them into rows
 * in place. Taps on the header's rise and price tabs cycle that column's sort direction and reset
 * the other column, while row taps open the detail screen.
 */
package com.brisazo.elderwand.quote.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.SinaResult;
import com.brisazo.elderwand.httpprovider.data.StockTheme;
import com.brisazo.elderwand.httpprovider.data.ThemeStock;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QBaseActivity;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.SortDirection;
import com.brisazo.elderwand.quote.detail.QotationDetailActivity;
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener;
import com.brisazo.elderwand.quote.optional.view.OpticalStockListHeadWrap;
import com.brisazo.elderwand.quote.support.event.QuotationHolder;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.appframework.widget.TitleBar;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.socketprovider.QuotationParser;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Listens both to the header's tab clicks and to row clicks from its own adapter, so sorting and
 * navigation both route back here.
 */
@NBSInstrumented
public class QuoteListActivity extends QBaseActivity implements OpticalTabClickListener, QuoteListAdapter.QuoteClickListener {


    //找个标识,该页面处于列表类型
    private int listType = 1;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    //列表需要的表头
    @BindView(R.id.head_view)
    OpticalStockListHeadWrap listHeadWrapView;


    @BindView(R.id.progress_content)
    ProgressContent progressContent;
    @BindView(R.id.title_bar)
    TitleBar titleBar;


    /**
     * Created in initRecyclerView, so it is null until onCreate has run initViews; quotation
     * events and sort taps all go through it.
     */
    private QuoteListAdapter adapter;
    /**
     * Set from the "stock_theme" extra only when the list type is 1; its id drives the request and
     * its name the title.
     */
    public StockTheme theme;
    /**
     * Subscriber of the latest theme-stock request, replaced on each request and disposed before
     * the next one and in onDestroy.
     */
    private Disposable disposable;
    //记录点击条目排序项
    private String sortField = "rise";


    /**
     * Tags the intent as type 1 so that readIntentExtras reads the theme back from it.
     */
    public static Intent newIntent(final Context context, final StockTheme theme) {
        final Intent intent = new Intent(context, QuoteListActivity.class);
        intent.putExtra("stock_theme", theme);

        //添加标识要进来的列表类型
        intent.putExtra("type", 1);
        return intent;
    }

    /**
     * Puts the title bar in mode 1 whatever direction is passed.
     */
    private void updateTitleBarState(final SortDirection sortDirection) {
        titleBar.setMode(1);
    }

    /**
     * 获取界面标识
     */
    private void readIntentExtras() {
        // A missing "type" extra falls back to 1, the theme-list case, so the theme is still read.
        listType = getIntent().getIntExtra("type", 1);
        if (listType == 1) {
            theme = getIntent().getParcelableExtra("stock_theme");
        }
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The activity itself is passed as the adapter's skin color provider, which colors the
        // change column.
        adapter = new QuoteListAdapter(this);
        adapter.setQuoteClickListener(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        titleBar.setMode(1);
        titleBar.setTitleBarBgColor(getResources().getColor(R.color.color_white));
        // The left title-bar text resets sorting rather than closing the screen.
        titleBar.getTvLeft().setOnClickListener(this::onTitleBarLeftClick);
    }


    public void showLoading() {
        progressContent.showProgress();
    }


    private void showError() {
        progressContent.showError();
    }

    /**
     * Both branches pass DownHigh, which each sort handler maps to Normal through its default
     * case, so either way both header columns end at Normal; the branch only decides which field
     * the adapter sorts by next, switching price to rise and rise to price.
     */
    @SensorsDataInstrumented
    private void onTitleBarLeftClick(View view) {
        if (sortField.equals("price")) {
            onSortSelected(SortDirection.DownHigh);
        } else {
            onFilterSelected(SortDirection.DownHigh);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 请求
     */
    private void loadDataIfNeeded() {
        //行情股票列表请求数据
        if (listType == 1) {
            // Only the theme list (type 1) has a data source; any other type loads nothing here.
            requestThemeStocks();

        }

    }

    private void requestThemeStocks() {
        // Disposing the previous subscription first stops an older response from landing after a
        // newer one, e.g. when retry is tapped twice.
        cancelRequest();
        // The network call runs on the IO scheduler and results are delivered on the main thread,
        // because the callbacks touch views.
        final Flowable<SinaResult<List<ThemeStock>>> single = ServiceProvider.getSinaTouziService().
                getThemeStocks(theme.id).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ResultSubscriber<SinaResult<List<ThemeStock>>> subscriber = new ResultSubscriber<SinaResult<List<ThemeStock>>>() {
            @Override
            public void onApiError(ApiException apiException) {
                super.onApiError(apiException);
                // API failures switch the progress view to its error state, whose click handler
                // retries.
                showError();
            }

            @Override
            public void onNext(SinaResult<List<ThemeStock>> listSinaResult) {
                // A response that arrives but reports failure is shown as an error too, not as an
                // empty list.
                if (listSinaResult.isSuccess()) {
                    onStocksLoaded(listSinaResult.result.data);

                } else {
                    showError();
                }
            }
        };
        single.subscribeWith(subscriber);
        // Kept as a Disposable so cancelRequest can stop it; the cast relies on ResultSubscriber
        // being disposable.
        disposable = (Disposable) subscriber;
    }

    /**
     * Turns each ThemeStock into a bare Quotation holding only market, code and name; prices and
     * change stay unset until quotation events fill them in through the adapter's market-code map.
     */
    private void onStocksLoaded(List<ThemeStock> data) {
        List<Quotation> quotations = new ArrayList<>();

        for (ThemeStock themeStock : data) {
            final Quotation quotation = new Quotation();
            // The combined marketCode is split into its market at index 0 and its code at index 1.
            final String[] parts = QuotationParser.splitMarketAndCode(themeStock.marketCode);
            quotation.market = parts[0];
            quotation.code = parts[1];
            quotation.name = themeStock.name;
            quotations.add(quotation);
        }

        // setQuotations drops any earlier sort, so rows first appear in server order.
        adapter.setQuotations(quotations);
        refreshSorting();
        updateProgressState();
    }

    /**
     * An empty theme shows the empty state rather than a blank list; any row switches to content.
     */
    private void updateProgressState() {
        if (adapter.getItemCount() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    /**
     * Does nothing before the first request, since disposable is then null.
     */
    private void cancelRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }


    //点击之后行情条目打开个股详情
    @Override
    public void onQuoteClick(Quotation quotation) {
        // Opens the detail screen for the tapped row's quotation, which the adapter takes from its
        // sorted list when one exists.
        startActivity(QotationDetailActivity.createQuotationIntent(this, quotation));
    }

    @Override
    public void onFilterSelected(SortDirection sortDirection) {
        SortDirection nextSort = SortDirection.Normal;
        switch (sortDirection) {
            case Normal:
                nextSort = SortDirection.HighDown;
                break;
            case HighDown:
                nextSort = SortDirection.DownHigh;
                break;
            // Any other value, DownHigh included, wraps back to Normal.
            default:
                nextSort = SortDirection.Normal;
                break;
        }
        // Remembered so the title bar's left click knows which column was used last.
        sortField = "price";
        adapter.applySort(nextSort, "price");
        listHeadWrapView.setCurrentTitleBarRaiseAndDownState(SortDirection.Normal);
        listHeadWrapView.setCurrentTitleBarPriceState(nextSort);
        updateTitleBarState(nextSort);
    }

    @Override
    public void onSortSelected(SortDirection sortDirection) {
        // Same cycle as onFilterSelected but for the rise column, and it resets the price tab to
        // Normal instead.
        SortDirection nextSort = SortDirection.Normal;
        switch (sortDirection) {
            case Normal:
                nextSort = SortDirection.HighDown;
                break;
            case HighDown:
                nextSort = SortDirection.DownHigh;
                break;
            default:
                nextSort = SortDirection.Normal;
                break;
        }
        sortField = "rise";
        adapter.applySort(nextSort, "rise");
        listHeadWrapView.setCurrentTitleBarRaiseAndDownState(nextSort);
        listHeadWrapView.setCurrentTitleBarPriceState(SortDirection.Normal);
        updateTitleBarState(nextSort);
    }
    
    /**
     * -----------------------activity生命周期--------------------------------------------
     */
    
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after loading has started, so the measured
        // span covers the whole setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        // Binding must follow setContentView and precede initViews, which uses the bound views;
        // readIntentExtras must precede initViews and loadDataIfNeeded, which read theme.name and
        // theme.id.
        ButterKnife.bind(this);
        readIntentExtras();
        initViews();
        loadDataIfNeeded();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Wires the title bar, list and header tabs, and makes the progress view's retry show the
     * spinner and reload.
     */
    private void initViews() {
        initTitleBar();
        initRecyclerView();
        listHeadWrapView.setTabClickListener(this);
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onProgressItemClick() {
                showLoading();
                loadDataIfNeeded();
            }
        });
        // The title comes from the theme only for type 1; otherwise no title is set here.
        if (listType == 1) {
            titleBar.setTitle(theme.name);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the in-flight request so its callbacks do not reach the views of a destroyed
        // screen.
        cancelRequest();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Subscribe
    public void onQuotationEvent(QuotationHolder event) {
        // Each pushed quotation is merged into the adapter's matching row; the adapter batches the
        // resulting redraws.
        adapter.updateQuotation(event.quotation);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        refreshSorting();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void refreshSorting() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the NBS agent, then handled normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // This and the other lifecycle overrides only wrap the superclass call with NBS
        // instrumentation hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
