/*
 * Keeps a fixed watchlist of eight gold contracts. It shows them before the tab appears,
 * subscribes for their live quotes whenever the tab becomes visible, and turns matching quote
 * events into at most one pending view refresh. Quote events come from EventBus on a background
 * thread. A flag guarded by lock3 is set when a refresh is posted and cleared when it runs or when
 * onInvisible drops pending tasks, keeping the flag and the handler queue in step across
 * visibility changes.
 */
package com.brisazo.elderwand.quote.quote.quotelist.td;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.SubscriptionGroup;
import com.lorneza.socketprovider.event.StockEvent;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.brisazo.elderwand.quote.GoldContracts;
import com.brisazo.elderwand.quote.quote.item.StockWithTypeItem;
import com.belromex.appframework.LazyFragmentPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TDHJTabFragmentPresenter extends LazyFragmentPresenter<TdhjTabView> {

    public TDHJTabFragmentPresenter(TdhjTabView view) {
        super(view);
    }

    private SubscriptionGroup subscription;

    private Handler handler = new Handler();
    private Object lock3 = new Object();

    /**
     * Lowercased market codes of the same contracts as watchedItems, used only to match incoming
     * quote events.
     */
    private List<String> watchedCodes = Lists.newArrayList(
            GoldContracts.INSTANCE.getAuTd().getMarketCode().toLowerCase(),
            GoldContracts.INSTANCE.getMiniAuTd().getMarketCode().toLowerCase(),
            GoldContracts.INSTANCE.getAgTd().getMarketCode().toLowerCase(),
            GoldContracts.INSTANCE.getNyAuTn06().getMarketCode().toLowerCase(),
            GoldContracts.INSTANCE.getNyAuTn12().getMarketCode().toLowerCase(),
            GoldContracts.INSTANCE.getAu9999().getMarketCode().toLowerCase(),
            GoldContracts.INSTANCE.getAu9995().getMarketCode().toLowerCase(),
            GoldContracts.INSTANCE.getAu100g().getMarketCode().toLowerCase()
    );

    /**
     * The rows handed to the view and the source of the subscribed stocks; every row carries the
     * same type value 4.
     */
    private List<StockWithTypeItem> watchedItems = Lists.newArrayList(
                new StockWithTypeItem(GoldContracts.INSTANCE.getAuTd(), 4),
            new StockWithTypeItem(GoldContracts.INSTANCE.getMiniAuTd(), 4),
            new StockWithTypeItem(GoldContracts.INSTANCE.getAgTd(), 4),
            new StockWithTypeItem(GoldContracts.INSTANCE.getNyAuTn06(), 4),
            new StockWithTypeItem(GoldContracts.INSTANCE.getNyAuTn12(), 4),
            new StockWithTypeItem(GoldContracts.INSTANCE.getAu9999(), 4),
            new StockWithTypeItem(GoldContracts.INSTANCE.getAu9995(), 4),
            new StockWithTypeItem(GoldContracts.INSTANCE.getAu100g(), 4));

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void cancelSubscription(SubscriptionGroup subscription) {
        if (subscription != null && !subscription.isCancelled()) {
            subscription.cancelAll();
        }
    }

    @Override
    public void onFragmentStart(LifecycleOwner owner) {
        super.onFragmentStart(owner);
    }

    @Override
    public void onBeforeShow() {
        super.onBeforeShow();
        // Shows the fixed rows; their quotes start arriving only once onVisible subscribes.
        getView().showWatchlist(watchedItems);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        unregisterEventBus();
        cancelSubscription(subscription);
        handler.removeCallbacksAndMessages(null);
        // Reset because the removed task can no longer clear the flag; left true, it would block
        // every refresh after the next onVisible.
        refreshScheduled = false;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        registerEventBus();

        loadStocks();
    }

    public void loadStocks() {
        // Cancelling first keeps repeated calls from stacking subscriptions. Lists.transform
        // passes a lazy view that maps each row to its stock.
        cancelSubscription(subscription);
        subscription = StockRequests.subscribeStocks(
                Lists.transform(watchedItems, new Function<StockWithTypeItem, Stock>(){
                    @Override
                    public Stock apply(StockWithTypeItem data) {
                        return data.getStock();
                    }
                }));
    }

    /**
     * True while a refreshTask is posted but has not yet run.
     */
    private boolean refreshScheduled = false;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            synchronized(lock3) {
                // Cleared before the refresh, so a quote arriving after this run can post the next
                // one.
                refreshScheduled = false;
                getView().refreshWatchlist();
            }
        }
    };

    // Coalesces quote updates: at most one refresh every 500 ms.
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onStockEvent(StockEvent event) {
        Stock targetStock = event.stock;
        if (targetStock == null) {
            return;
        }

        // Lowercased to match watchedCodes; a contract outside the watchlist is ignored. Example:
        // events at 0 and 300 ms post one task that refreshes at 500 ms, and an event at 600 ms
        // posts the next.
        String marketCode = targetStock.getMarketCode().toLowerCase();

        if (watchedCodes.contains(marketCode)) {
            synchronized(lock3) {
                if (!refreshScheduled) {
                    refreshScheduled = true;
                    handler.postDelayed(refreshTask, 500);
                }
            }
        }
    }
}
