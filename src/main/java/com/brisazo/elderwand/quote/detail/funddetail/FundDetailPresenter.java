/*
 * Loads three independent data sets for one market code and hands each to the view as it arrives:
 * the main-flow pie figures, the per-day list and the inflow split by order size. Each request
 * keeps its own Disposable, so a new refresh cancels only the older request of the same kind, and
 * onFragmentStop cancels all three. There is no combined completion: each success makes the view
 * show content by itself, and any API error switches the view to its error state.
 */
package com.brisazo.elderwand.quote.detail.funddetail;

import androidx.lifecycle.LifecycleOwner;

import com.brisazo.elderwand.httpprovider.data.FundDetailInfo;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FundDetailPresenter extends QFragmentPresenter<FundDetailView> {

    private Disposable mainFlowDisposable;
    private Disposable fiveDaysDisposable;
    private Disposable detailDisposable;
    private FundDetailApi api = new FundDetailApi();

    public FundDetailPresenter(FundDetailView view) {
        super(view);
    }

    private void loadFiveDays(String id) {
        // Cancels any earlier request of this kind first, so a slow older response cannot
        // overwrite newer data.
        disposeIfActive(fiveDaysDisposable);
        Flowable<Result<List<FundDetailInfo>>> flowable = api.fetchFiveDays(id);
        ResultSubscriber<Result<List<FundDetailInfo>>> subscriber = new ResultSubscriber<Result<List<FundDetailInfo>>>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                getView().hideLoading();
            }

            @Override
            public void onNext(Result<List<FundDetailInfo>> doubleListResult) {
                // An unsuccessful result is dropped with no view call; only onApiError moves the
                // view to its error state.
                if (doubleListResult.isSuccess()) {
                    getView().showFiveDaysFlow(doubleListResult.data);
                }
            }
        };
        flowable.subscribeWith(subscriber);
        // The subscriber itself is stored as the handle that disposeIfActive later cancels; the
        // cast requires ResultSubscriber to be a Disposable.
        fiveDaysDisposable = (Disposable) subscriber;
    }

    private void loadMainFlow(String id) {
        disposeIfActive(mainFlowDisposable);
        Flowable<Result<FundDetailInfo>> flowable = api.fetchMainFlow(id);
        ResultSubscriber<Result<FundDetailInfo>> subscriber = new ResultSubscriber<Result<FundDetailInfo>>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                getView().hideLoading();
            }

            @Override
            public void onNext(Result<FundDetailInfo> doubleResult) {
                if (doubleResult.isSuccess()) {
                    // Only the four inflow fields go into the list, in the order very large,
                    // large, medium, small; they become bars 0 to 3 in showMainFlow.
                    ArrayList<Double> date = new ArrayList<>();
                    date.add(doubleResult.data.veryLargeIn);
                    date.add(doubleResult.data.largeIn);
                    date.add(doubleResult.data.mediumIn);
                    date.add(doubleResult.data.smallIn);
                    getView().showMainFlow(date);
                }
            }
        };
        flowable.subscribeWith(subscriber);
        mainFlowDisposable = (Disposable) subscriber;
    }

    private void loadDetail(String id) {
        disposeIfActive(detailDisposable);
        Flowable<Result<FundDetailInfo>> flowable = api.fetchDetail(id);
        ResultSubscriber<Result<FundDetailInfo>> subscriber = new ResultSubscriber<Result<FundDetailInfo>>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                getView().hideLoading();
            }

            @Override
            public void onNext(Result<FundDetailInfo> doubleResult) {
                // A null payload is also skipped, because showFundDetail reads its fields
                // directly.
                if (doubleResult.isSuccess() && doubleResult.data != null) {
                    getView().showFundDetail(doubleResult.data);
                }
            }
        };
        flowable.subscribeWith(subscriber);
        detailDisposable = (Disposable) subscriber;
    }

    /**
     * Null-safe, and a handle that is already disposed is left alone, so calling this twice does
     * nothing extra.
     */
    private void disposeIfActive(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void refresh(String id) {
        // Loading is shown first; the three loads then start in turn, and each success shows
        // content independently.
        getView().showLoading();
        loadDetail(id);
        loadFiveDays(id);
        loadMainFlow(id);
    }

    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);
        // Cancelling all three on stop keeps callbacks from reaching the view after the fragment
        // stops.
        disposeIfActive(mainFlowDisposable);
        disposeIfActive(fiveDaysDisposable);
        disposeIfActive(detailDisposable);
    }
}
