/*
 * Shows one instrument's trading detail as three switchable pages: a five-level order book, a
 * trade detail list and a big-order view, with a tab strip above them. The CategoryInfo passed in
 * the arguments decides which tabs appear and where the detail list gets its data. For HK/US/HSGT,
 * TD, HS and ETF markets, data comes from socket tick requests: one page of older ticks, then a
 * feed of newer ticks batched into the list once per second. Other markets page through a REST
 * trade-detail API using RxJava. A destroyed flag, set when the view is destroyed, stops tick
 * callbacks and handler runnables from touching views that are gone.
 */
package com.belromex.stock.chart.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorneza.data.Tick;
import com.lorneza.socketprovider.MainThreadHandler;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.Subscription;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.belromex.retrofit2.ApiObserver;
import com.belromex.retrofit2.error.ApiException;
import com.belromex.stock.chart.R;
import com.belromex.stock.chart.adjust.ChartDataBuilder;
import com.belromex.stock.chart.api.ApiClient;
import com.belromex.stock.chart.model.CategoryInfo;
import com.belromex.stock.chart.model.FiveOrder;
import com.belromex.stock.chart.model.Result;
import com.belromex.stock.chart.model.TradeDetail;
import com.belromex.stock.chart.model.TradeDetailResult;
import com.belromex.stock.chart.theme.ChartTheme;
import com.belromex.stock.chart.widget.BigOrderView;
import com.belromex.stock.chart.widget.DetailView;
import com.belromex.stock.chart.widget.FiveOrderView;
import com.belromex.stock.chart.widget.TouchLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class IndividualDetailFragment extends Fragment implements View.OnClickListener, TouchLayout.OnTouchedListener, DetailView.OnDetailViewListener {
    /**
     * Index of the visible page; -1 means none, so the first selectTab call always proceeds.
     */
    private int selectedTab = -1;
    /**
     * Pages in tab order (five-order, detail, big order); selectTab uses the same index for a tab
     * child and its page, so this order must match the tab layout.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    /**
     * Stays true until the first non-append load, so the first switch to the detail tab always
     * triggers a load.
     */
    private boolean initialLoad = true;
    private boolean destroyed;

    private TouchLayout touchLayout;
    private FiveOrderView fiveOrderView;
    private DetailView detailView;
    private BigOrderView bigOrderView;
    private View leftLine;

    private LinearLayout tabContainer;
    private TextView fiveOrderTab;
    private TextView detailTab;
    private TextView bigOrderTab;
    private CategoryInfo categoryInfo;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; tick
     * flushes and refreshes are posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Number of tabs that can be cycled or clicked; 0 disables both, and updateTabVisibility sets
     * it after bindViews has already chosen the first tab.
     */
    private int tabCount = 0;

    public static IndividualDetailFragment newInstance(CategoryInfo categoryInfo) {

        // The key must match the one read back in onViewCreated, spelling included.
        Bundle args = new Bundle();
        args.putParcelable("indeividual_category_info", categoryInfo);
        IndividualDetailFragment fragment = new IndividualDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The selected tab gets the accent text colour on the secondary background, and every other
     * tab gets plain text on the normal background. resetViews also calls this after a theme
     * change.
     */
    private void updateTabColors() {
        if (tabContainer != null) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                TextView childAt = (TextView) tabContainer.getChildAt(i);
                int textColor = i == selectedTab ? ChartTheme.defaultTheme.candleStyle.accentColor : ChartTheme.defaultTheme.candleStyle.textColor;
                int backgroundColor = i == selectedTab ? ChartTheme.defaultTheme.candleStyle.secondaryBackground : ChartTheme.defaultTheme.candleStyle.background;
                childAt.setTextColor(textColor);
                childAt.setBackgroundColor(backgroundColor);
            }
        }
    }

    /**
     * Needs categoryInfo to be set first, because it passes the category to the detail and
     * big-order views.
     */
    private void bindViews(View view) {
        touchLayout = (TouchLayout) view.findViewById(R.id.fl_container);
        fiveOrderView = (FiveOrderView) view.findViewById(R.id.five_order_view);
        bigOrderView = (BigOrderView) view.findViewById(R.id.big_order_view);
        detailView = (DetailView) view.findViewById(R.id.detail_view);
        detailView.setCategory(categoryInfo);
        leftLine = view.findViewById(R.id.left_line);
        detailView.setOnDetailViewListener(this);

        // Resetting to -1 lets the selectTab below run even when the view is recreated with the
        // same index still stored.
        selectedTab = -1;
        pageViews.clear();
        pageViews.add(fiveOrderView);
        pageViews.add(detailView);
        pageViews.add(bigOrderView);

        tabContainer = (LinearLayout) view.findViewById(R.id.ll_tab_container);
        fiveOrderTab = (TextView) view.findViewById(R.id.tv_five_order);
        detailTab = (TextView) view.findViewById(R.id.tv_detail);
        bigOrderTab = (TextView) view.findViewById(R.id.tv_big_order);

        bigOrderView.setMarketCode(categoryInfo.id);

        fiveOrderTab.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        bigOrderTab.setOnClickListener(this);

        touchLayout.setOnTouchedListener(this);
        // HK/US/HSGT instruments open on the detail page, which also starts its first load inside
        // selectTab; other instruments open on the five-order page.
        if (categoryInfo.isHkUsHsgt()) {
            selectTab(1);
        } else {
            selectTab(0);
        }
        leftLine.setBackgroundColor(ChartTheme.defaultTheme.baseStyle.dividerColor);
    }

    /**
     * Shows the page at index and hides the others with INVISIBLE, not GONE. A repeat selection of
     * the current tab does nothing.
     */
    private void selectTab(int index) {
        if (index == selectedTab) {
            return;
        }
        selectedTab = index;
        updateTabColors();
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            int visibility = i == selectedTab ? View.VISIBLE : View.INVISIBLE;
            View view = pageViews.get(i);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
        // The detail page reloads from the newest data only on the first visit, or after a tick
        // load has run its onComplete callback. The single | evaluates both flags.
        if (selectedTab == 1) {
            if (detailView != null) {
                detailView.scrollToTop();
                if (initialLoad |ticksLoaded) {
                        loadTradeDetails(false);
                }
            }
        }
    }

    /**
     * Example: an HS-market instrument gets tabCount 2 and a hidden big-order tab, so cycling goes
     * 0, 1, 0. An HK/US/HSGT instrument hides the whole strip and gets tabCount 0.
     */
    private void updateTabVisibility() {
        if (categoryInfo.isHkUsHsgt()) {
            tabCount = 0;
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
            if (categoryInfo.isTDMarket() || categoryInfo.isHSMarket() || categoryInfo.isETFMarket()) {
                tabCount = 2;
                bigOrderTab.setVisibility(View.GONE);
            } else {
                tabCount = 3;
                bigOrderTab.setVisibility(View.VISIBLE);
            }
        }
    }

    // Cycles to the next visible tab, wrapping around after the last one
    @Override
    public void onTouched() {
        if (tabCount > 0) {
            int index;
            // With tabCount 3 and selectedTab 1 this gives 2; with selectedTab 2 it wraps to 0.
            if (selectedTab >= tabCount - 1) {
                index = 0;
            } else {
                index = selectedTab + 1;
            }
            selectTab(index);
        }
    }


    /**
     * Posted after each older-tick load ends. It stops any queued rerun of itself, then starts the
     * newer-tick request from the detail view's start id.
     */
    private Runnable refreshTicksRunnable = new Runnable() {


        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            // Passes an empty list to prependData before requesting newer ticks.
            detailView.prependData(new ArrayList<TradeDetail>());
            requestNewerTicks();
        }
    };


    /**
     * True while a one-second flush is posted; further ticks only join pendingTicks until that
     * flush runs.
     */
    private boolean tickFlushPending;
    private ArrayList<Tick> pendingTicks =new ArrayList<>();

    private Subscription olderTickRequest;
    private Subscription newerTickRequest;

    /**
     * Cancels both tick requests before starting, so at most one request is live at a time.
     */
    private void requestNewerTicks() {
        handler.removeCallbacks(refreshTicksRunnable);
        if (olderTickRequest != null) {
            olderTickRequest.cancel();
        }
        if (newerTickRequest != null) {
            newerTickRequest.cancel();
        }
        newerTickRequest = StockRequests.requestTicks(categoryInfo.getStock(), detailView.getStartId(), new MainThreadHandler<List<Tick>>() {
            @Override
            protected void onData(List<Tick> data) {
                if (destroyed) {
                    return;
                }
                queueTicks(data);
            }
        });
    }

    // Collects incoming ticks and flushes them to the detail view once per second
    private void queueTicks(List<Tick> ticks) {

        pendingTicks.addAll(ticks);

        // Example: batches arriving at 0 ms and 300 ms share one flush at about 1000 ms; a batch
        // arriving after that flush schedules a new one.
        if (!tickFlushPending) {
            tickFlushPending = true;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    tickFlushPending =false;
                    // The second argument is true for A-share and ETF stocks. The converted list
                    // is reversed before it is prepended.
                    List<TradeDetail> tradeDetails = Lists.reverse(ChartDataBuilder.toTradeDetails(pendingTicks, categoryInfo.getStock().isAStock() || categoryInfo.getStock().isETF()));
                    if (tradeDetails != null && !tradeDetails.isEmpty()) {
                        detailView.prependData(tradeDetails);
                    }
                    // Cleared after the flush, so ticks are prepended once only.
                    pendingTicks.clear();
                }
            },1000);
        }

    }

    /**
     * Read by selectTab to decide whether returning to the detail tab should reload.
     */
    private boolean ticksLoaded;
    /**
     * isAppend adds the details after the current rows, as for load-more; otherwise they go before
     * them.
     */
    private void applyTradeDetails(List<TradeDetail> details, boolean isAppend) {
        if (isAppend) {
            detailView.appendData(details);
        } else {
            detailView.prependData(details);
        }
    }

    /**
     * Loads one page of older ticks. It starts from the view's end id when appending and from id 0
     * for a fresh load, then starts the newer-tick feed through refreshTicksRunnable.
     */
    private void loadTicks(final boolean isAppend) {
        if (olderTickRequest != null) {
            olderTickRequest.cancel();
        }
        if (newerTickRequest != null) {
            newerTickRequest.cancel();
        }

        // This is reset before every request and set only in onComplete (the failure callback), so selectTab retries a
        // load after a failure.
        ticksLoaded =false;
        // In a fresh load the 0 id stands in place of an end id.
        long tid = isAppend ? detailView.getEndId() : 0;
        olderTickRequest = StockRequests.requestTicks(categoryInfo.getStock(), tid, new MainThreadHandler<List<Tick>>() {
            @Override
            protected void onData(List<Tick> data) {
                if (destroyed) {
                    return;
                }
                applyTradeDetails(Lists.reverse(ChartDataBuilder.toTradeDetails(data, categoryInfo.getStock().isAStock() || categoryInfo.getStock().isETF())), isAppend);
                // The older request is cancelled once its data arrives, so only the newer-tick
                // feed stays open.
                if (olderTickRequest != null) {
                    olderTickRequest.cancel();
                }
                handler.post(refreshTicksRunnable);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                if (destroyed) {
                    return;
                }
                // Stops the loading indicator and still starts the newer-tick feed, so live ticks
                // keep flowing after this callback.
                ticksLoaded = true;
                detailView.finishLoading();
                handler.post(refreshTicksRunnable);
            }
        });
    }

    /**
     * Called by DetailView when the list needs older rows.
     */
    @Override
    public void onLoadMore() {
        loadTradeDetails(true);
    }

    /**
     * Fresh loads (isAppend false) clear initialLoad. Tick-based markets go through loadTicks; all
     * other markets query the trade-detail API, disposing any previous query first so only one
     * runs.
     */
    public void loadTradeDetails(boolean isAppend) {
        if (!isAppend) {
            initialLoad = false;
        }

        if (categoryInfo.isHkUsHsgt() || categoryInfo.isTDMarket() || categoryInfo.isHSMarket() || categoryInfo.isETFMarket()) {
            loadTicks( isAppend);
        } else {
            if (tradeDisposable != null) {
                tradeDisposable.dispose();
            }

            Flowable<Result<TradeDetailResult>> tradeDetailCall;
            if (isAppend) {
                // Append pages below the oldest row by passing getMaxValue as the upper bound. A
                // fresh load passes getMinValue as the lower bound and gets rows newer than those
                // shown.
                tradeDetailCall = ApiClient.getTransactionApi().getTradeDetails(categoryInfo.id, null, detailView.getMaxValue());
            } else {
                tradeDetailCall = ApiClient.getTransactionApi().getTradeDetails(categoryInfo.id, detailView.getMinValue(), null);
            }

            ApiObserver<Result<TradeDetailResult>> callback = new ApiObserver<Result<TradeDetailResult>>() {
                @Override
                public void onNext(Result<TradeDetailResult> tradeDetailResult) {
                    // Stays null when the result is not a success, and null is then passed on to
                    // the detail view.
                    ArrayList<TradeDetail> details = null;
                    if (tradeDetailResult.isSuccess()) {
                        // Rows whose volume is zero or negative are dropped.
                        details = Lists.newArrayList(Collections2.filter(tradeDetailResult.data.data, new Predicate<TradeDetail>() {
                            @Override
                            public boolean apply(TradeDetail tradeDetail) {
                                if (tradeDetail.volume > 0) {
                                    return true;
                                }
                                return false;
                            }
                        }));
                    }
                    if (isAppend) {
                        detailView.appendData(details);
                    } else {
                        detailView.prependData(details);
                    }
                }

                // On an API error the loading indicator is stopped so load-more can be triggered
                // again.
                @Override
                protected void onApiError(ApiException ex) {
                    super.onApiError(ex);
                    detailView.finishLoading();
                }
            };

            // The request runs on the IO scheduler, and the results arrive on the Android main
            // thread, where the views are updated.
            tradeDetailCall
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .toObservable()
                    .subscribeWith(callback);
            tradeDisposable = (Disposable) callback;

        }
    }

    private Disposable tradeDisposable;

    /**
     * Reapplies the current ChartTheme to each page, the divider and the tabs. Views not yet bound
     * are skipped.
     */
    public void resetViews() {
        if (fiveOrderView != null) {
            fiveOrderView.applyThemeColors();
        }
        if (detailView != null) {
            detailView.applyTheme();
        }
        if (bigOrderView != null) {
            bigOrderView.applyTheme();
        }
        if (leftLine != null) {
            leftLine.setBackgroundColor(ChartTheme.defaultTheme.baseStyle.dividerColor);
        }
        updateTabColors();
    }

    /**
     * Price updates that arrive before the view is bound or while the fragment is detached are
     * dropped, not buffered.
     */
    public void setBigOrderValue(float price) {
        if (bigOrderView != null && isAdded()) {
            bigOrderView.setPrice(price);
        }
    }

    /**
     * Holds the last order book that arrived while the view could not show it; onResume replays
     * it, and it is never cleared.
     */
    private FiveOrder pendingFiveOrder;

    /**
     * Null is ignored. Data that arrives before the view exists is buffered in pendingFiveOrder.
     */
    public void showFiveOrder(FiveOrder fiveOrder) {
        if (fiveOrder == null) {
            return;
        }
        if (fiveOrderView != null && isAdded()) {
            fiveOrderView.updateOrder(fiveOrder, categoryInfo.getDecimalDigits());
        } else {
            pendingFiveOrder = fiveOrder;
        }
    }

    /**
     * Reloads the newest details only while the detail tab is shown; onResume calls it.
     */
    public void refreshDetailIfVisible() {
        if (detailView != null && isAdded()) {
            if (selectedTab == 1) {
                loadTradeDetails(false);
            }
        }
    }

    /**
     * The enter and exit calls to the click instrumentation bracket the handler, so the exit call
     * must stay last.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks are ignored while tabCount is 0. Any view that is neither the five-order nor the
        // detail tab maps to index 2, the big-order page.
        if (tabCount > 0) {
            int index = 0;
            if (v.getId() == fiveOrderTab.getId()) {
                index = 0;
            } else if (v.getId() == detailTab.getId()) {
                index = 1;
            } else {
                index = 2;
            }

            selectTab(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.belromex.stock.chart.fragment.IndividualDetailFragment",container);
        View view = inflater.inflate(R.layout.fragment_individual_detail, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.belromex.stock.chart.fragment.IndividualDetailFragment");
        return view;
    }

    /**
     * Sets destroyed before cancelling work, so a callback already in flight returns at once.
     * Clearing the flush state and pending ticks lets a recreated view start empty.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        tickFlushPending = false;
        pendingTicks.clear();
        handler.removeCallbacks(refreshTicksRunnable);
        if (tradeDisposable != null) {
            tradeDisposable.dispose();
        }
        if (olderTickRequest != null) {
            olderTickRequest.cancel();
        }
        if (newerTickRequest != null) {
            newerTickRequest.cancel();
        }
    }

    /**
     * Only the tick requests are cancelled here. onResume restarts detail loading through
     * refreshDetailIfVisible.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        if (olderTickRequest != null) {
            olderTickRequest.cancel();
        }
        if (newerTickRequest != null) {
            newerTickRequest.cancel();
        }

        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.belromex.stock.chart.fragment.IndividualDetailFragment");
        super.onResume();
        // HK/US/HSGT instruments do not replay buffered five-order data.
        if (!categoryInfo.isHkUsHsgt()) {
            showFiveOrder(pendingFiveOrder);
        }
        refreshDetailIfVisible();

        FragmentTrackHelper.trackFragmentResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.belromex.stock.chart.fragment.IndividualDetailFragment");
    }

    /**
     * The steps must run in this order. destroyed is cleared and categoryInfo is read before
     * bindViews uses them, and updateTabVisibility needs the tab views that bindViews finds.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        destroyed = false;
        categoryInfo = getArguments().getParcelable("indeividual_category_info");
        bindViews(view);
        updateTabVisibility();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts fragment tracing before super.onCreate, and the end marker follows it, so the
        // instrumentation covers the whole call.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Hiding and showing are only reported to analytics. Data loading is not changed here.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.belromex.stock.chart.fragment.IndividualDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.belromex.stock.chart.fragment.IndividualDetailFragment");
    }

    /**
     * The visibility hint is forwarded to both analytics helpers around the platform call.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
