/*
 * Wraps three fund-flow requests of the service from ServiceProvider.getXltgStockService, each
 * keyed by the same id string. Each returns a Flowable that runs the call on the RxJava io
 * scheduler and delivers its Result on the Android main thread. Nothing is requested until a
 * caller subscribes, and the caller must dispose the subscription.
 */
package com.brisazo.elderwand.quote.detail.funddetail;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.FundDetailInfo;
import com.brisazo.elderwand.httpprovider.data.Result;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The fund-flow requests of one stock (its market code), on the level-2 endpoints of
 * StockDetailApi; results arrive on the main thread.
 */
public class FundDetailApi {
    public Flowable<Result<FundDetailInfo>> fetchDetail(String id) {
        return ServiceProvider.getXltgStockService().getAdayInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Flowable<Result<FundDetailInfo>> fetchMainFlow(String id) {
        return ServiceProvider.getXltgStockService().getAdayMinDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other two requests, this one yields a list of FundDetailInfo inside the Result.
     */
    public Flowable<Result<List<FundDetailInfo>>> fetchFiveDays(String id) {
        return ServiceProvider.getXltgStockService().getDay5Info(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
