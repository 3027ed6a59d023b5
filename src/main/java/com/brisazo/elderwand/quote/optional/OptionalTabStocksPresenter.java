/*
 * Drives one watchlist tab: loads the stocks of a market category, keeps them in stockMap keyed by
 * lower-cased market code, subscribes to live quotes for them, and pushes sorted lists to the
 * fragment. Data flows loadStocks → onStocksLoaded (HK flag, resubscribe) → syncStocks (fresh
 * quote copies) → sortStocks → fragment. While visible it listens on the EventBus, coalesces quote
 * events into at most one refresh per second, and polls two badge services every 30 seconds.
 * onInvisible undoes the registration, subscriptions and polling, so onVisible and onInvisible
 * must alternate, and setCategory must be called before any load can happen.
 */
package com.brisazo.elderwand.quote.optional;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.SubscriptionGroup;
import com.lorneza.socketprovider.event.StockEvent;
import com.google.common.base.Strings;
import com.google.common.collect.Ordering;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.param.BigEventRequestParam;
import com.brisazo.elderwand.httpprovider.data.param.GPSysAlarmRedDotParam;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.SortDirection;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.support.event.EmptyHolder;
import com.belromex.appframework.LazyFragmentPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionalTabStocksPresenter extends LazyFragmentPresenter<OptionalTabStocksFragment> {

    /**
     * Each sort column cycles on its own; sortKey decides which one is applied, with "price"
     * selecting price order and any other value rise order.
     */
    public SortDirection riseMode = SortDirection.Normal;
    public SortDirection priceMode = SortDirection.Normal;
    public String sortKey = "rise";

    /**
     * Insertion order is the load order, which a Normal sort keeps; each load replaces the whole
     * map rather than editing it.
     */
    public LinkedHashMap<String, Stock> stockMap = new LinkedHashMap<>();

    private String category;
    private Boolean hasHkStock = false;

    /**
     * Covers every listed stock; selectedSubscription covers one selected stock that is outside
     * the list.
     */
    private SubscriptionGroup quoteSubscription;

    private SubscriptionGroup selectedSubscription;
    private Stock selectedStock;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter; both
     * tasks below run there.
     */
    private Handler handler = new Handler();

    /**
     * Set under the scheduleRefresh lock and cleared by refreshTask after it has refreshed, so at
     * most one refresh is queued at a time.
     */
    private volatile boolean refreshPending;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Collection<Stock> stocks = stockMap.values();
            getView().refreshStocksOnUi(sortStocks(syncStocks(stocks)));
            refreshPending = false;
        }
    };

    /**
     * Reposts itself through pollData, so once started it runs every 30 seconds until it is
     * removed.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            pollData();
        }
    };

    private OptionalStockProvider stockLoader = new OptionalStockProvider();

    /**
     * Reused buffer of quote copies in stockMap order; only syncStocks writes it.
     */
    public List<Stock> stockList;
    /**
     * Builds display copies of the given stocks. The list is reused when its size matches and
     * reallocated otherwise, and the i-th entry is refilled from the quote cache for the i-th
     * source stock. The same stockList instance is returned and later overwritten, so callers must
     * not expect its contents to stay stable. Null input gives a new empty list.
     */
    private List<Stock> syncStocks(Collection<Stock> stocks) {
        if (stocks == null) {
            return new ArrayList<>();
        }

        boolean create = false;
        if (stockList == null || stockList.size() != stocks.size()) {
            create = true;
        }

        if (create) {
            stockList = new ArrayList<>(stocks.size());
        }

        int i = 0;
        for (Stock stock1 : stocks) {
            boolean isTop = stock1.isTop;
            boolean isFromSina = stock1.isFromSina;
            String market = stock1.market;
            String exchange = stock1.exchange;

            Stock stock;
            if (create) {
                stock = new Stock();
                stockList.add(stock);
            } else {
                stock = stockList.get(i);
            }
            // copy pulls the latest quote from the shared cache. The four flags captured from the
            // source stock are then written back, so the row keeps the watchlist's top, source,
            // market and exchange values.
            stock.copy(QuoteManager.getInstance().findStock(stock1));
            stock.isFromSina = isFromSina;
            stock.market = market;
            stock.exchange = exchange;
            stock.isTop = isTop;
            // Runs after market and exchange are rewritten, so the market code is not served from
            // a cache built before the rewrite.
            stock.clearCacheMarketCode();
            i++;
        }
        return stockList;
    }

    public OptionalTabStocksPresenter(OptionalTabStocksFragment view) {
        super(view);
    }

    /**
     * category must be non-null here; callers check it with isNullOrEmpty first.
     */
    private boolean isAllCategory() {
        return category.equals(StockWatchlist.MarketFilter.ALL.code);
    }

    private boolean isHkCategory() {
        return category.equals(StockWatchlist.MarketFilter.HK.code);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Without a category there is nothing to query, but registration and polling still start.
        if (!Strings.isNullOrEmpty(category)) {
            loadStocks();
        }
        // EventBus rejects a second register of the same subscriber, so this depends on
        // onInvisible having unregistered it.
        EventBus.getDefault().register(this);
        pollData();
    }

    private void pollData() {
        uploadBigEvents();
        uploadAlarmRedDots();
        // Removing first keeps a single pending poll when onVisible calls this while one is
        // already queued; 1000 * 30 ms is 30 seconds.
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, 1000 * 30);
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    private void resubscribe(List<Stock> stocks) {
        // A null or empty list leaves the current subscription running instead of cancelling it.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }
        unsubscribe(quoteSubscription);
        subscribeQuotes(stocks);
    }

    /**
     * The stock is remembered even while hidden, so loadStocks can reapply it later. A separate
     * subscription is made only for a stock absent from stockMap (the key is lower-cased to
     * match), since listed stocks already arrive through quoteSubscription.
     */
    void subscribeSelected(Stock stock) {
        this.selectedStock = stock;
        if (isVisibleToUser()) {
            unsubscribe(selectedSubscription);
            if (stockMap.get(stock.getMarketCode().toLowerCase()) == null) {
                selectedSubscription = StockRequests.subscribeStock(stock);
            }
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        EventBus.getDefault().unregister(this);
        unsubscribe(selectedSubscription);
        unsubscribe(quoteSubscription);

        handler.removeCallbacks(pollTask);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Also drops a refresh queued by scheduleRefresh, so no UI update runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private void setSortKey(String mode) {
        this.sortKey = mode;
    }

    private void setRiseMode(SortDirection mode) {
        this.riseMode = mode;
    }

    private void setPriceMode(SortDirection mode) {
        this.priceMode = mode;
    }

    /**
     * Advances from the passed mode, not from priceMode: Normal → HighDown → DownHigh → Normal.
     * For example, passing HighDown sets DownHigh and re-sorts by ascending price. riseMode is
     * left unchanged.
     */
    public void cyclePriceMode(SortDirection mode) {
        switch (mode) {
            case Normal:
                priceMode = SortDirection.HighDown;
                break;
            case HighDown:
                priceMode = SortDirection.DownHigh;
                break;
            case DownHigh:
                priceMode = SortDirection.Normal;
                break;
        }
        applyPriceSort(priceMode);
    }

    private void applyPriceSort(SortDirection mode) {
        setPriceMode(mode);
        setSortKey("price");
        getView().setTitlePriceState(mode);
        getView().refreshStocksOnUi(sortStocks(syncStocks(stockMap.values())));
    }

    private void applyRiseSort(SortDirection mode) {
        setRiseMode(mode);
        setSortKey("rise");
        // With nothing loaded but a known category, a reload is started instead; it sorts by the
        // rise settings just stored, and the title state is not updated in this branch.
        if (stockMap.isEmpty() && !Strings.isNullOrEmpty(category)) {
            loadStocks();
            return;
        }
        getView().setTitleRaiseState(mode);
        getView().refreshStocksOnUi(sortStocks(syncStocks(stockMap.values())));
    }

    public void cycleRiseMode(SortDirection mode) {
        switch (mode) {
            case Normal:
                riseMode = SortDirection.HighDown;
                break;
            case HighDown:
                riseMode = SortDirection.DownHigh;
                break;
            case DownHigh:
                riseMode = SortDirection.Normal;
                break;
        }
        applyRiseSort(riseMode);
    }

    /**
     * True only when neither column has a direction, whatever sortKey names.
     */
    public boolean isDefaultSort() {
        return riseMode == SortDirection.Normal && priceMode == SortDirection.Normal;
    }

    /**
     * Sorts by the active key, then stably by status. Ordering.sortedCopy keeps equal elements in
     * input order, so the status pass only moves stocks with a listed status code to the end and
     * keeps key order inside each group. Under Normal the first pass ties everywhere, so map order
     * stands. Example: rise order A, B, C with B's status listed gives A, C, B.
     */
    private List<Stock> sortStocks(List<Stock> stocks) {
        if (stocks == null) {
            return new ArrayList<>();
        }

        List<Stock> sorted;
        if (sortKey.equals("price")) {
            sorted = Ordering.from(new StockComparators.PriceComparator(priceMode)).sortedCopy(stocks);
        } else {
            sorted = Ordering.from(new StockComparators.RiseComparator(riseMode)).sortedCopy(stocks);
        }
        //状态校验
        return Ordering.from(new StockComparators.StatusComparator()).sortedCopy(sorted);
    }

    /**
     * Queries on the io scheduler and handles results on the main thread. An API error shows the
     * empty state; any other failure is left to ResultSubscriber.
     */
    public void loadStocks() {
        stockLoader
                .queryByMarket(category)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<Stock>>() {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        getView().onRefreshEmpty();
                    }

                    @Override
                    public void onNext(List<Stock> stockList) {
                        //更新数据
                        LinkedHashMap<String, Stock> newMap = new LinkedHashMap<>();
                        // changed turns true only when some stock is absent from the previous map;
                        // removals alone leave it false. A repeated code keeps its first position
                        // in newMap but takes the later stock object.
                        boolean changed = false;
                        for (Stock stock : stockList) {
                            newMap.put(stock.getMarketCode().toLowerCase(), stock);
                            if (!changed && stockMap.get(stock.getMarketCode().toLowerCase()) == null) {
                                changed = true;
                            }
                        }
                        stockMap = newMap;
                        Collection<Stock> stocks = stockMap.values();
                        // onStocksLoaded runs first so hasHkStock matches this load.
                        onStocksLoaded(changed, stocks);
                        getView().setStockData(sortStocks(syncStocks(stocks)), hasHkStock);
                        // Reapplies the remembered selection now that stockMap holds the new keys.
                        if (OptionalTabStocksPresenter.this.selectedStock != null) {
                            subscribeSelected(selectedStock);
                        }
                    }
                });
    }

    @Subscribe
    public void onSettingEvent(OptionalStockHelper event) {
        // On an empty map this handler does nothing.
        if (!stockMap.isEmpty()) {
            StockWatchlist.refreshIfChanged(stockMap.values());
        }
    }

    /**
     * hasHkStock is true when any stock's exchange is exactly "HK", "HKEX" or "HKSE"
     * (case-sensitive). Quotes are resubscribed when a new code appeared or when no live
     * subscription exists, for example after onInvisible cancelled it. A load that only removes
     * stocks keeps the old subscription.
     */
    private void onStocksLoaded(boolean newAdd, Collection<Stock> stocks) {
        List<Stock> newStocks = new ArrayList<>();
        List<String> exchangeCodes = new ArrayList<>();
        for (Stock s : stocks) {
            newStocks.add(s);
            exchangeCodes.add(s.exchange);
        }
        hasHkStock = exchangeCodes.contains("HK") || exchangeCodes.contains("HKEX") || exchangeCodes.contains("HKSE");
        /**
         * 有新的代码要加入订阅
         */
        if (newAdd || quoteSubscription == null || quoteSubscription.isCancelled()) {
            resubscribe(newStocks);
        }
    }

    private void subscribeQuotes(List<Stock> stocks) {
        if (stocks != null) {
            quoteSubscription = StockRequests.subscribeStocks(stocks);
        }
    }

    private void unsubscribe(SubscriptionGroup subscriptionGroup) {
        if (subscriptionGroup != null && !subscriptionGroup.isCancelled()) {
            subscriptionGroup.cancelAll();
        }
    }

    /**
     * ASYNC delivery runs this on a background thread, so the refresh goes through the
     * synchronized scheduler and the handler rather than touching the view directly. An update for
     * any stock triggers it, whether or not it is listed.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void StockEvent(StockEvent event) {
        if (event.stock != null) {
            scheduleRefresh();
        }
    }

    //行情有更新的时候， 使用延时方式更新， 避免快速多次变更的情况下 ui 卡顿
    public synchronized void scheduleRefresh() {
        // Coalesces updates: after an idle period, events at 0, 200 and 700 ms queue one refresh
        // at 1000 ms, and the next event after that refresh has run queues another.
        if (!refreshPending) {
            refreshPending = true;
            handler.postDelayed(refreshTask, 1000);
        }
    }

    /**
     * Reloads the list. For the all-market and HK categories it also posts a fragment data refresh
     * to the handler's thread.
     */
    @Subscribe
    public void onKickEvent(EmptyHolder event) {
        if (!Strings.isNullOrEmpty(category)) {
            loadStocks();
            if (isAllCategory() || isHkCategory()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().refreshData();
                    }
                });
            }
        }
    }

    @Subscribe
    public void onReloadDataFromSharepSharedPreferenceEvent(ReloadDataEvent event) {
        if (!Strings.isNullOrEmpty(category)) {
            loadStocks();
        }
    }

    /**
     * Sends the SZ and SH stocks of the HS watchlist to the stock service and sets the big-event
     * badge from its answer; a null result or null data counts as false. With no such stocks no
     * request is made, so the badge keeps its previous state.
     */
    public void uploadBigEvents() {
        List<BigEventRequestParam.EventStock> stocks = new ArrayList<>();
        List<Stock> hsStocks = StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.HS);
        for (Stock stock : hsStocks) {
            if ("SZ".equalsIgnoreCase(stock.market) || "SH".equalsIgnoreCase(stock.market)) {
                BigEventRequestParam.EventStock stock1 = new BigEventRequestParam.EventStock();
                stock1.code = stock.getCode();
                stock1.market = stock.market;
                stock1.name = stock.name;
                stocks.add(stock1);
            }
        }
        if (stocks.isEmpty()) {
            return;
        }
        ServiceProvider.getStockService().hasRedSpot(BigEventRequestParam.buildParams(null, null, stocks, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Boolean>>() {
                    @Override
                    public void onNext(Result<Boolean> result) {
                        boolean mark = false;
                        if (result != null) {
                            Boolean data = result.data;
                            if (data != null) {
                                mark = data;
                            }
                        }
                        getView().updateBigEventState(mark);
                    }
                });
    }

    /**
     * Same pattern for the alarm badge, with codes split into SH and SZ lists. Market matching
     * ignores case, so "sz" counts as SZ.
     */
    public void uploadAlarmRedDots() {
        List<String> sz = new ArrayList<>();
        List<String> sh = new ArrayList<>();
        List<Stock> hsStocks = StockWatchlist.filterByMarket(StockWatchlist.MarketFilter.HS);
        for (Stock stock : hsStocks) {
            if ("SZ".equalsIgnoreCase(stock.market)) {
                sz.add(stock.getCode());
            }
            if ("SH".equalsIgnoreCase(stock.market)) {
                sh.add(stock.getCode());
            }
        }
        if (sh.isEmpty() && sz.isEmpty()) {
            return;
        }
        ServiceProvider.getStockService().changeRedDot(GPSysAlarmRedDotParam.buildAlarmRedDot(sh, sz))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Boolean>>() {
                    @Override
                    public void onNext(Result<Boolean> result) {
                        boolean mark = false;
                        if (result != null) {
                            Boolean data = result.data;
                            if (data != null) {
                                mark = data;
                            }
                        }
                        getView().updateDingpanState(mark);
                    }
                });
    }
}
