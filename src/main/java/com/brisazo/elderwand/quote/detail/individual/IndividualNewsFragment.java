/*
 * Lists a stock's news articles page by page and opens a tapped one in an in-app web page. The
 * request flow matches the announcement list, except that it calls the stock service's news
 * endpoint and keeps requestDisposable private. newInstance stores the stock under
 * "quotation_data". requestNews either starts again at page one or asks for the page after
 * pageIndex, and each new request cancels the one before it.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.os.Bundle;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.domainconfig.DomainKey;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.OptionalNews;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.visionapp.router.AppNavigationModule;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.belromex.domain.DomainManager;

import java.util.HashMap;
import java.util.List;

public class IndividualNewsFragment extends NewsSmartChooseFragment {

    /**
     * Highest page loaded so far: a successful refresh resets it to 1, and each successful
     * load-more adds 1.
     */
    private int pageIndex = 1;
    private io.reactivex.disposables.Disposable requestDisposable;

    public static NewsSmartChooseFragment newInstance(Stock quotation) {
        IndividualNewsFragment fragment = new IndividualNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("quotation_data", quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void requestNews(boolean isLoadMore) {
        if (!isLoadMore) {
            showLoading();
        }
        // Cancelling first stops a superseded response, such as a refresh racing a load-more, from
        // changing the list or pageIndex.
        disposeRequest(requestDisposable);
        // Example: with pageIndex 3 a load-more requests page 4, while a refresh requests page 1
        // whatever pageIndex is.
        int index = 1;
        if (isLoadMore)
            index = pageIndex + 1;
        ResultSubscriber<Result<List<OptionalNews>>> subscriber =
                new ResultSubscriber<Result<List<OptionalNews>>>() {

                    @Override
                    public void onApiError(ApiException apiException) {
                        super.onApiError(apiException);
                        // isLoadMore comes from the enclosing call, so each subscriber handles its
                        // response according to how its own request was made.
                        if (isLoadMore) {
                            completeLoadMore();
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onNext(Result<List<OptionalNews>> response) {
                        if (response.isSuccess()) {
                            if (isLoadMore) {
                                pageIndex++;
                                // Load-more results go to showNewsList and refresh results to
                                // refreshNewsList, both inherited.
                                showNewsList(response.data);
                            } else {
                                pageIndex = 1;
                                refreshNewsList(response.data);
                            }
                        } else {
                            if (isLoadMore) {
                                completeLoadMore();
                            } else {
                                showError();
                            }
                        }
                    }
                };
        ServiceProvider.getStockService().getNews(stock.market, stock.getDisplayCode(), index)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);

        this.requestDisposable = (io.reactivex.disposables.Disposable) subscriber;
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onNewsClick(OptionalNews optionalNews) {
        HashMap<String, Object> params = new HashMap<>();
        // The news domain entry is a format template, filled with the market, the display code and
        // the article id in that order; the page title is fixed, and canShowH5Title is passed as
        // false.
        params.put("url", String.format(DomainManager.getDomain(DomainKey.ASTOCK_NEWS), stock.market, stock.getDisplayCode(), optionalNews.id));
        params.put("title", "资讯");
        params.put("canShowH5Title", false);
        AppNavigationModule.Companion.getModule().navigateWithParams(requireActivity(), params);
    }

}
