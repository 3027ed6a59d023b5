/*
 * Loads the hot-stock list each time the fragment becomes visible and passes the outcome to
 * HotExamineView as stocks, empty or error. It holds a single Disposable for the latest request: a
 * new load cancels the previous one, and stopping the fragment cancels whatever is pending.
 * Quotations from HotExamineApi are turned into Stock objects with StockConverter2 before they
 * reach the view.
 */
package com.brisazo.elderwand.quote.examine.content.hot;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.belromex.appframework.LazyFragmentPresenter;
import com.belromex.sina.data.Quotation;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class HotExaminePresenter extends LazyFragmentPresenter<HotExamineView> {

    private HotExamineApi api;

    private Disposable disposable;

    public HotExaminePresenter(HotExamineView view) {
        super(view);
        this.api = new HotExamineApi();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // Cancelling the previous request first means repeated visibility never leaves two loads
        // delivering into the same view.
        if (this.disposable != null) {
            this.disposable.dispose();
        }

        Flowable<Result<List<Quotation>>> single = api.fetchHotStocks();
        ResultSubscriber<Result<List<Quotation>>> subscriber = new ResultSubscriber<Result<List<Quotation>>>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                // An API error shows the same error state as a reply that is not successful.
                getView().showError();
            }

            @Override
            public void onNext(Result<List<Quotation>> result) {
                // Three outcomes: success with a non-empty list shows stocks, success with null or
                // empty data shows the empty state, and anything else shows the error state.
                if (result.isSuccess()) {
                    if (result.data != null && !result.data.isEmpty()) {
                        getView().showStocks(convertToStocks(result.data));
                    } else {
                        getView().showEmpty();
                    }
                } else {
                    getView().showError();
                }
            }
        };

        single.subscribeWith(subscriber);

        // The subscriber is kept as the Disposable so the next onVisible or onFragmentStop can
        // cancel this request.
        this.disposable = (Disposable) subscriber;
    }

    private ArrayList<Stock> convertToStocks(List<Quotation> data) {

        ArrayList<Stock> stocks = new ArrayList<>();

        // Keeps the input order, so row i of the list is the i-th quotation from the reply.
        for (int i = 0; i < data.size(); i++) {
            stocks.add(StockConverter2.fromQuotation(data.get(i)));
        }

        return stocks;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);

        // Stopping the fragment cancels a request still in flight, so no result arrives for a
        // stopped fragment; the field is not cleared, and the next onVisible disposes it again
        // before starting a new load.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }
}
