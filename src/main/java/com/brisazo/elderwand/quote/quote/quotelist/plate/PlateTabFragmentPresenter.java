/*
 * Drives a screen with three short instrument lists and one plate result. Each time the fragment
 * becomes visible, it fetches the lists and swaps them into maps keyed by lowercased market code.
 * It then pushes each list to the view and subscribes for live quotes on its stocks. Quote events
 * arrive on an EventBus background thread and are matched against those maps; a per-list flag
 * under its own lock keeps at most one delayed view refresh pending per list. Becoming invisible
 * disposes the fetches, cancels the quote subscriptions, drops pending refreshes and clears the
 * flags, ready for the next onVisible.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate;

import android.os.Handler;

import com.lorneza.data.Industry;
import com.lorneza.data.Instrument;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.MarketDataFetcher;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.SubscriptionGroup;
import com.lorneza.socketprovider.event.SectorDataEvent;
import com.lorneza.socketprovider.event.StockEvent;
import com.google.common.base.Optional;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJPlateResult;
import com.brisazo.elderwand.quote.OptionalResultSubscriber;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.belromex.appframework.LazyFragmentPresenter;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlateTabFragmentPresenter extends LazyFragmentPresenter<PlateTabView> {

    /**
     * Each map holds its list's stocks keyed by lowercased market code, in fetch order, which is
     * also the order handed to the view; the load callbacks replace the whole map rather than
     * editing it.
     */
    private LinkedHashMap<String, Stock> gnStocks = new LinkedHashMap<>();
    private LinkedHashMap<String, Stock> ahyStocks = new LinkedHashMap<>();
    private LinkedHashMap<String, Stock> sectorStocks = new LinkedHashMap<>();

    public PlateTabFragmentPresenter(PlateTabView view) {
        super(view);
    }

    /**
     * Builds the ranking request used by loadSectorStocks. When up is null, no up/down flag is set
     * and the generic name is used; otherwise true sets flag "1" and false sets "0", each with its
     * own name.
     */
    public static Industry buildSectorRankIndustry(Boolean up) {
        Industry ret = new Industry();
        ret.setExchange("");
        ret.setMarket("AHZSECTOR");
        ret.setSymbol("SECTORADY");
        if (up != null) {
            ret.setName(up ? "地域板块涨幅榜" : "地域板块跌幅榜");
            ret.setUpDown(up ? "1" : "0");
        } else {
            ret.setName("地域板块");
        }
        return ret;
    }

    /**
     * Live quote subscriptions for the current contents of each map, replaced whenever that list
     * reloads.
     */
    private SubscriptionGroup gnStockSubscription, ahyStockSubscription, sectorStockSubscription;
    /**
     * Pending fetches, kept so a reload or onInvisible can dispose the previous request before it
     * delivers an outdated list.
     */
    private Disposable gnDisposable, ahyDisposable, sectorDisposable, zlzjDisposable;

    /**
     * Runs the delayed refresh tasks on the Looper of the thread that created the presenter;
     * onInvisible clears its whole queue.
     */
    private Handler handler = new Handler();
    /**
     * Each lock guards only its own list's scheduled flag, which is written both from the EventBus
     * background thread and from the handler's thread.
     */
    private Object ahyLock = new Object(), gnLock = new Object(), sectorLock = new Object();

    /**
     * True from the moment onStockEvent posts ahyRefreshTask until the task runs or onInvisible
     * resets it; while true, further matching events post nothing.
     */
    private boolean ahyRefreshScheduled = false;
    private Runnable ahyRefreshTask = new Runnable() {
        @Override
        public void run() {
            synchronized(ahyLock) {
                // Cleared before the view refresh, so a quote arriving after this run schedules a
                // new refresh instead of being dropped.
                ahyRefreshScheduled = false;
                getView().refreshAhyView();
            }
        }
    };

    /**
     * Same flag protocol as the ahy list, for gnStocks.
     */
    private boolean gnRefreshScheduled = false;
    private Runnable gnRefreshTask = new Runnable() {
        @Override
        public void run() {
            synchronized(gnLock) {
                gnRefreshScheduled = false;
                getView().refreshGnView();
            }
        }
    };

    /**
     * Same flag protocol again, for sectorStocks.
     */
    private boolean sectorRefreshScheduled = false;
    private Runnable sectorRefreshTask = new Runnable() {
        @Override
        public void run() {
            synchronized(sectorLock) {
                sectorRefreshScheduled = false;
                getView().refreshSectorView();
            }
        }
    };

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so this check lets onVisible
        // run repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void refreshSectorStocks() {
        // The old subscription is cancelled even when the new map is empty, so an empty list
        // leaves no live quotes for it.
        cancelSubscription(sectorStockSubscription);
        if (sectorStocks != null && !sectorStocks.isEmpty()) {
            // The subscription gets its own list of the current values, separate from the map that
            // later loads replace.
            sectorStockSubscription = StockRequests.subscribeStocks(new ArrayList<Stock>(sectorStocks.values()));
        }
    }
    private void refreshGnStocks() {
        cancelSubscription(gnStockSubscription);
        if (gnStocks != null && !gnStocks.isEmpty()) {
            gnStockSubscription = StockRequests.subscribeStocks(new ArrayList<Stock>(gnStocks.values()));
        }
    }

    private void refreshAhyStocks() {
        cancelSubscription(ahyStockSubscription);
        if (ahyStocks != null && !ahyStocks.isEmpty()) {
            ahyStockSubscription = StockRequests.subscribeStocks(new ArrayList<Stock>(ahyStocks.values()));
        }

    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Null-safe and skips groups already cancelled, so it can run on fields that were never set or
     * were already torn down.
     */
    private void cancelSubscription(SubscriptionGroup subscription) {
        if (subscription != null && !subscription.isCancelled()) {
            subscription.cancelAll();
        }
    }


    /**
     * Same null and already-disposed guard, for the fetch disposables.
     */
    private void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }



    @Override
    public void onInvisible() {
        super.onInvisible();
        // Unregistering first stops new quote events from reaching onStockEvent while the rest is
        // torn down.
        unregisterEventBus();
        disposeQuietly(ahyDisposable);
        disposeQuietly(gnDisposable);
        disposeQuietly(sectorDisposable);

        disposeQuietly(zlzjDisposable);

        cancelSubscription(ahyStockSubscription);
        cancelSubscription(gnStockSubscription);
        cancelSubscription(sectorStockSubscription);

        // Removing the callbacks drops any posted refresh task, so the flags must be reset here; a
        // flag left true would block every later refresh for that list.
        handler.removeCallbacksAndMessages(null);
        gnRefreshScheduled = false;
        ahyRefreshScheduled = false;
        sectorRefreshScheduled = false;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        registerEventBus();

        // All four loads start together, and each disposes only its own previous request.
        loadAhyStocks();
        loadGnStocks();
        loadSectorStocks();

        loadZlzjPlates();
    }
    
    /**
     * Fetches the rising sector ranking, delivered on the main thread, then rebuilds sectorStocks
     * and its quote subscription.
     */
    public void loadSectorStocks() {
        disposeQuietly(sectorDisposable);
        Flowable<Optional<List<Instrument>>> sectorSingle =
                MarketDataFetcher.fetchIndustryInstruments(buildSectorRankIndustry(true), 0, 5)
                        .observeOn(AndroidSchedulers.mainThread());

        OptionalResultSubscriber<List<Instrument>> observer = new OptionalResultSubscriber<List<Instrument>>() {
            @Override
            public void onValue(List<Instrument> instruments) {
                // Builds into a fresh map and swaps the field only when it is complete. A repeated
                // market code keeps its first position but holds the later stock.
                LinkedHashMap<String, Stock> tmpStocks = new LinkedHashMap<>();
                for (Instrument instrument : instruments) {
                    Stock s = QuoteManager.getInstance().createSectorStock(instrument.codeMarket);
                    tmpStocks.put(s.getMarketCode().toLowerCase(), s);
                }
                // The swap must come first, because showSectorStocks and refreshSectorStocks both
                // read the field.
                sectorStocks = tmpStocks;
                getView().showSectorStocks(new ArrayList<Stock>(sectorStocks.values()));

                refreshSectorStocks();
            }
        };
        sectorSingle.subscribeWith(observer);
        sectorDisposable = (Disposable) observer;
    }

    /**
     * Same flow as loadSectorStocks, using the industry from Industry.buildAGNPlaceIndustry(true)
     * and filling gnStocks.
     */
    public void loadGnStocks() {
        disposeQuietly(gnDisposable);
        Flowable<Optional<List<Instrument>>> gnSingle = MarketDataFetcher.fetchIndustryInstruments(Industry.buildAGNPlaceIndustry(true), 0, 5)
                .observeOn(AndroidSchedulers.mainThread());
        OptionalResultSubscriber<List<Instrument>> observer = new OptionalResultSubscriber<List<Instrument>>() {
            @Override
            public void onValue(List<Instrument> instruments) {
                LinkedHashMap<String, Stock> tmpStocks = new LinkedHashMap<>();
                for(Instrument instrument : instruments) {
                    Stock s = QuoteManager.getInstance().createSectorStock(instrument.codeMarket);
                    tmpStocks.put(s.getMarketCode().toLowerCase(), s);
                }
                gnStocks = tmpStocks;
                getView().showGnStocks(new ArrayList<Stock>(gnStocks.values()));

                refreshGnStocks();
            }
        };
        gnSingle.subscribeWith(observer);
        gnDisposable = (Disposable) observer;
    }

    /**
     * Same flow again, using Industry.buildAHYPlaceIndustry(true) and filling ahyStocks.
     */
    public void loadAhyStocks() {
        disposeQuietly(ahyDisposable);
        Flowable<Optional<List<Instrument>>> ahySingle = MarketDataFetcher.fetchIndustryInstruments(Industry.buildAHYPlaceIndustry(true), 0, 5)
                .observeOn(AndroidSchedulers.mainThread());
        OptionalResultSubscriber<List<Instrument>> observer = new OptionalResultSubscriber<List<Instrument>>() {
            @Override
            public void onValue(List<Instrument> instruments) {
                LinkedHashMap<String, Stock> tmpStocks = new LinkedHashMap<>();
                for(Instrument instrument : instruments) {
                    Stock s = QuoteManager.getInstance().createSectorStock(instrument.codeMarket);
                    tmpStocks.put(s.getMarketCode().toLowerCase(), s);
                }
                ahyStocks = tmpStocks;
                getView().showAhyStocks(new ArrayList<Stock>(ahyStocks.values()));

                refreshAhyStocks();
            }
        };
        ahySingle.subscribeWith(observer);
        ahyDisposable = (Disposable) observer;
    }

    /**
     * Fetches the plate result from the stock service. A result that is not successful is ignored,
     * so the view keeps what it last showed.
     */
    public void loadZlzjPlates() {
        disposeQuietly(zlzjDisposable);
        Flowable<Result<ZLZJPlateResult>> zlzjSingle = ServiceProvider.getStockService()
                .getPlatesByType()
                .observeOn(AndroidSchedulers.mainThread());
        ResultSubscriber<Result<ZLZJPlateResult>> observer = new ResultSubscriber<Result<ZLZJPlateResult>>() {
            @Override
            public void onNext(Result<ZLZJPlateResult> value) {
                if (value.isSuccess()) {
                    getView().showZlzjPlates(value.data);
                }
            }
        };
        zlzjSingle.subscribeWith(observer);
        zlzjDisposable = (Disposable) observer;
    }

    /**
     * Re-sends the current ahy and gn lists to the view on the main thread; the sector list is not
     * re-sent here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSectorDataEvent(SectorDataEvent event) {
        if (ahyStocks != null) {
            getView().showAhyStocks(new ArrayList<Stock>(ahyStocks.values()));
        }
        if (gnStocks != null) {
            getView().showGnStocks(new ArrayList<Stock>(gnStocks.values()));
        }
    }

    // Coalesces quote updates: at most one refresh per list every 500 ms.
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onStockEvent(StockEvent event) {
        Stock targetStock = event.stock;
        if (targetStock == null) {
            return;
        }

        // Lookups go ahy, then gn, then sector, and stop at the first hit, so a stock found in two
        // lists schedules only the first list's refresh. Example: an ahy stock updating at 0, 100
        // and 400 ms posts one task at 0 ms, which refreshes at 500 ms.
        if (ahyStocks.get(targetStock.getMarketCode().toLowerCase()) != null) {
            synchronized(ahyLock) {
                if (!ahyRefreshScheduled) {
                    ahyRefreshScheduled = true;
                    handler.postDelayed(ahyRefreshTask, 500);
                }
            }

        } else if (gnStocks.get(event.stock.getMarketCode().toLowerCase()) != null) {
            synchronized(gnLock) {
                if (!gnRefreshScheduled) {
                    gnRefreshScheduled = true;
                    handler.postDelayed(gnRefreshTask, 500);
                }
            }

        } else if (sectorStocks.get(event.stock.getMarketCode().toLowerCase()) != null) {
            synchronized(sectorLock) {
                if (!sectorRefreshScheduled) {
                    sectorRefreshScheduled = true;
                    handler.postDelayed(sectorRefreshTask, 500);
                }
            }

        }
    }
}
