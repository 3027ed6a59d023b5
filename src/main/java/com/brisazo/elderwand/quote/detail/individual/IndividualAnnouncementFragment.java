/*
 * Lists a stock's announcements page by page and opens a tapped one in an in-app web page.
 * newInstance stores the stock under "quotation_data". requestNews fetches a page from the stock
 * service's notices endpoint, either starting again at page one or fetching the next page, and
 * passes the result to the inherited list helpers. Each request cancels the previous one through
 * requestDisposable, so only the latest stays live.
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

public class IndividualAnnouncementFragment extends NewsSmartChooseFragment {

    /**
     * Last page loaded successfully; it is 1 after any successful refresh.
     */
    private int pageIndex = 1;
    protected io.reactivex.disposables.Disposable requestDisposable;

    public static NewsSmartChooseFragment newInstance(Stock quotation) {
        IndividualAnnouncementFragment fragment = new IndividualAnnouncementFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("quotation_data", quotation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void requestNews(boolean isLoadMore) {
        // Only a full refresh shows the loading view; a load-more keeps the current list on
        // screen.
        if (!isLoadMore) {
            showLoading();
        }
        disposeRequest(requestDisposable);
        // Example: after a refresh pageIndex is 1, so a load-more asks for page 2 and sets
        // pageIndex to 2 only on success; if that call fails, pageIndex stays 1 and the next
        // load-more asks for page 2 again.
        int index = 1;
        if (isLoadMore)
            index = pageIndex + 1;
        ResultSubscriber<Result<List<OptionalNews>>> subscriber = new ResultSubscriber<Result<List<OptionalNews>>>() {

            @Override
            public void onApiError(ApiException apiException) {
                super.onApiError(apiException);
                // A failed load-more only ends the load-more indicator and keeps the rows already
                // shown, while a failed refresh shows the error view instead.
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
        ServiceProvider.getStockService().getNotices(stock.market, stock.getDisplayCode(), index)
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
        // The domain entry is a format template, filled with the market, the display code and the
        // announcement id in that order.
        params.put("url", String.format(DomainManager.getDomain(DomainKey.ASTOCK_ANNOUCEMENT), stock.market, stock.getDisplayCode(), optionalNews.id));
        params.put("title", "公告");
        params.put("canShowH5Title", false);
        AppNavigationModule.Companion.getModule().navigateWithParams(requireActivity(), params);
    }

}
