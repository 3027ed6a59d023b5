/*
 * Drives the quote-list screen by fetching data and pushing each kind into QuoteFragmentView.
 * Navigation data is requested once when the fragment starts and is disposed when it stops. While
 * the fragment is visible, the presenter listens on EventBus, subscribes socket quotes for a fixed
 * index list, polls up/down statistics every 30 seconds and system alarms every 5 seconds, and
 * shows the two most recent alarms held by QuoteManager. onInvisible undoes all of the
 * visible-time work. Results arrive on the main thread, and only successful results reach the
 * view.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.lorneza.data.SysAlarmData;
import com.lorneza.data.UpDownInfo;
import com.lorneza.data.result.FdResult;
import com.lorneza.httpprovider.UpDownInfoApi;
import com.lorneza.httpprovider.config.ServerType;
import com.lorneza.socketprovider.StockRequests;
import com.lorneza.socketprovider.SubscriptionGroup;
import com.lorneza.socketprovider.event.SysAlarmDataEvent;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData;
import com.brisazo.elderwand.httpprovider.data.QuoteNav;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.param.GPSysAlarmRequestParam;
import com.brisazo.elderwand.quote.MarketIndexes;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.belromex.appframework.LazyFragmentPresenter;
import com.belromex.retrofit2.ApiFactory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import kotlin.collections.CollectionsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Publisher;

public class QuoteFragmentPresenter extends LazyFragmentPresenter<QuoteFragmentView> {

    /**
     * Each handle lets the matching lifecycle hook cancel its own stream: navDisposable is cleared
     * on fragment stop, the other two when the fragment becomes invisible.
     */
    private Disposable navDisposable;
    private Disposable upDownDisposable;
    private Disposable sysAlarmDisposable;

    private SubscriptionGroup stockSubscription;
    /**
     * Static, so the index list is resolved once when the class loads and is shared by every
     * presenter instance.
     */
    private static final List<Stock> stockList = MarketIndexes.INSTANCE.getAShareIndexStocks();

    public QuoteFragmentPresenter(QuoteFragmentView view) {
        super(view);
    }

    private void loadRecentAlarms() {
        // 获取最近两条加载
        List<SysAlarmData> list = QuoteManager.getInstance().getAlarmList();
        // Keeps at most the last two entries, for example size 5 gives subList(3, 5), size 1 gives
        // subList(0, 1), and an empty list stays empty.
        list = list.subList(Math.max(0, list.size() - 2), list.size());
        // subList is only a view of the manager's list, so it is copied into a new ArrayList
        // before reversed() and the view get it.
        list = CollectionsKt.reversed(new ArrayList<SysAlarmData>(list));
        // After reversed(), the list's last element comes first.
        getView().onSysAlarmsChanged(list);
    }

    private void unsubscribeStocks(SubscriptionGroup sg) {
        // Accepting null and already-cancelled groups lets this run before any subscription exists
        // or after an earlier cancel.
        if (sg != null && !sg.isCancelled()) {
            sg.cancelAll();
        }
    }

    private void disposeSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onFragmentStart(LifecycleOwner owner) {
        super.onFragmentStart(owner);
        subscribeQuoteNav();
    }

    @Override
    public void onBeforeShow() {
        super.onBeforeShow();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // Unregistering stops onSysAlarmDataEvent. The navigation subscription is left running
        // until onFragmentStop.
        EventBus.getDefault().unregister(this);
        disposeSubscription(upDownDisposable);
        disposeSubscription(sysAlarmDisposable);
        unsubscribeStocks(stockSubscription);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // EventBus throws if an already registered subscriber registers again, so the check guards
        // repeated visibility changes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        resubscribeStocks();
        subscribeUpDownInfo();
        subscribeSysAlarm();
        // The hook runs after the three subscriptions are in place. The cached alarms are then
        // shown at once, without waiting for an event.
        onAfterSubscribe();
        loadRecentAlarms();
    }

    /**
     * Empty here and public, so callers or subclasses can run work after onVisible has subscribed.
     */
    public void onAfterSubscribe() {
    }

    //  获取导航数据
    public void subscribeQuoteNav() {
        ResultSubscriber<Result<List<QuoteNav>>> subscriber = new ResultSubscriber<Result<List<QuoteNav>>>() {
            @Override
            public void onNext(Result<List<QuoteNav>> result) {
                if (result.isSuccess()) {
                    getView().onQuoteNavsChanged(result.data);
                }
            }
        };
        ServiceProvider.getUltronService()
                .getQuoteNav()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);

        // subscribeWith returns the subscriber itself, and the cast relies on ResultSubscriber
        // also being a Disposable.
        navDisposable = (Disposable) subscriber;
    }

    //  获取涨跌统计数据
    public void subscribeUpDownInfo() {
        // Disposing the previous poller first means repeated calls replace the timer instead of
        // adding a second one.
        disposeSubscription(upDownDisposable);
        ResultSubscriber<FdResult<List<UpDownInfo>>> subscriber = new ResultSubscriber<FdResult<List<UpDownInfo>>>() {
            @Override
            public void onNext(FdResult<List<UpDownInfo>> result) {
                if (result.isSuccess()) {
                    // Only the first element is used, and an empty or null list leaves the view
                    // unchanged.
                    if (result.data != null && result.data.size() > 0) {
                        getView().onUpDownInfoChanged(result.data.get(0));
                    }
                }
            }
        };
        // The first tick fires immediately and later ticks come every 30 seconds. flatMap turns
        // each tick into a fresh HTTP request.
        Flowable.interval(0L, 30L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Publisher<FdResult<List<UpDownInfo>>>>() {
                    @Override
                    public Publisher<FdResult<List<UpDownInfo>>> apply(Long aLong) throws Exception {
                        return ApiFactory.getInstance().createService(ServerType.FDZQ_QUOTE_V2, UpDownInfoApi.class).getUpDownInfo();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);

        upDownDisposable = (Disposable) subscriber;
    }

    //  获取系统提醒数据
    public void subscribeSysAlarm() {
        disposeSubscription(sysAlarmDisposable);
        ResultSubscriber<Result<List<GPSysAlarmData>>> subscriber = new ResultSubscriber<Result<List<GPSysAlarmData>>>() {
            @Override
            public void onNext(Result<List<GPSysAlarmData>> result) {
                if (result.isSuccess()) {
                    getView().onStockSysAlarms(result.data);
                }
            }
        };

        Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Publisher<Result<List<GPSysAlarmData>>>>() {
                    @Override
                    public Publisher<Result<List<GPSysAlarmData>>> apply(Long aLong) throws Exception {
                        // Every 5-second tick builds the same request from the same fixed
                        // arguments.
                        GPSysAlarmRequestParam param = GPSysAlarmRequestParam.buildStockAlarm("", 5, null, null, new ArrayList<>(), null);
                        return ServiceProvider.getStockService().querySysAlarm(param);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);

        sysAlarmDisposable = (Disposable) subscriber;
    }

    //  重新订阅指数行情
    public void resubscribeStocks() {
        // Cancelling the old group before creating a new one keeps at most one socket subscription
        // group alive.
        unsubscribeStocks(stockSubscription);
        stockSubscription = StockRequests.subscribeStocks(stockList);
    }

    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);
        // Pairs with subscribeQuoteNav in onFragmentStart.
        disposeSubscription(navDisposable);
    }

    /********************************** 系统提醒数据 **************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSysAlarmDataEvent(SysAlarmDataEvent jd) {
        // Events that arrive while the fragment is hidden are ignored, so the view is refreshed
        // only while it is on screen.
        if (isVisibleToUser()) {
            loadRecentAlarms();
        }
    }
    /********************************** 系统提醒数据 **************************************/
}
