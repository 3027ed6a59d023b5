/*
 * Runs a stock search by requesting two sources at once and merging their answers into one list
 * for the view. Server search results come first. Index codes starting with sh000 or sz399 are
 * marked as Sina data. A GBK-encoded quotation response is then parsed and appended, skipping
 * codes that already appear as HS-exchange stocks in the server list. Each new search cancels the
 * one still running, and destroy cancels it too. Work runs on an IO thread and results are
 * delivered on the main thread.
 */
package com.brisazo.elderwand.quote.examine;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.brisazo.elderwand.httpprovider.data.SearchResult;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QActivityPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.belromex.sina.data.Quotation;
import com.belromex.sina.socketprovider.QuotationParser;

import io.reactivex.Flowable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ExaminePresenter extends QActivityPresenter<ExamineView> {

    private ExamineSearchSupport searchSource = new ExamineSearchSupport();

    /**
     * Holds the current search subscription so the next search or destroy can cancel it.
     */
    private io.reactivex.disposables.Disposable searchDisposable;

    public ExaminePresenter(ExamineView view) {
        super(view);
    }

    /**
     * Does nothing for null or already disposed subscriptions, so it can be called freely.
     */
    public void disposeIfActive(io.reactivex.disposables.Disposable disposable) {

        if (null != disposable
                && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        clearDisposables();
        // The search subscription is disposed separately from those cleared by clearDisposables.
        disposeIfActive(searchDisposable);
    }

    public void search(String authToken, String keyword) {

        /* 避免重复 */
        disposeIfActive(searchDisposable);

        // zip emits only once both sources have answered, so neither result is shown alone.
        Flowable single = Flowable.zip(searchSource.fetchSuggestions(keyword.toLowerCase()),
                searchSource.searchStocks(authToken, keyword),
                new io.reactivex.functions.BiFunction<ResponseBody, SearchResult, List<Stock>>() {
                    @Override
                    public List<Stock> apply(ResponseBody responseBody, SearchResult searchResult) {
                        List<Stock> serverResults = new ArrayList();
                        List<Stock> baostockResults = null;
                        if (null != searchResult
                                && null != searchResult.data
                                && null != searchResult.data.list) {

                            // The predicate always returns true, so the filter copies every stock
                            // and only sets the Sina flag, for example on sh000001.
                            baostockResults = Lists.newArrayList(Collections2.filter(searchResult.data.list, new Predicate<Stock>() {
                                @Override
                                public boolean apply(Stock stock) {
                                    /* 指数代码标记为新浪数据 */
                                    if (null != stock &&
                                            (stock.getMarketCode().toLowerCase().contains("sh000") ||
                                                    stock.getMarketCode().toLowerCase().contains("sz399"))) {
                                        stock.isFromSina = true;
                                    }
                                    return true;
                                }
                            }));
                            // Server results are added first, so they come before quotation
                            // matches in the list.
                            serverResults.addAll(baostockResults);
                        }

                        // Reads the whole body into memory and decodes it as GBK before parsing
                        // quotations.
                        if (null != responseBody) {

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            InputStream is = responseBody.byteStream();
                            byte[] bytes = new byte[1024];

                            try {

                                int len;
                                while ((len = is.read(bytes)) != -1) {

                                    baos.write(bytes, 0, len);
                                }

                                String response = baos.toString("GBK");
                                List<Quotation> list = QuotationParser.parseQuotationList(response);
                                List<Stock> results = new ArrayList<>();
                                if (null != list && !list.isEmpty()) {

                                    for (int i = 0; i < list.size(); i++) {

                                        Quotation data = list.get(i);
                                        // With no server list there is nothing to match against,
                                        // so every quotation is converted.
                                        if (null == baostockResults) {

                                            results.add(StockConverter2.fromQuotation(data));
                                            continue;
                                        }

                                        String codeReq = data.getMarketCode().toLowerCase();
                                        boolean exist = false;
                                        // A quotation is skipped when an HS-exchange server stock
                                        // has the same code, ignoring case. For example, a server
                                        // sh600000 hides the quotation SH600000.
                                        for (int j = 0; j < baostockResults.size(); j++) {

                                            Stock stock = baostockResults.get(j);
                                            if (stock.isHsExchange()) {
                                                String code = stock.getMarketCode().toLowerCase();
                                                if (TextUtils.equals(code, codeReq)) {
                                                    exist = true;
                                                }
                                            }
                                        }

                                        if (!exist) {
                                            results.add(StockConverter2.fromQuotation(data));
                                        }
                                    }
                                }
                                // Quotation matches are added only after the full loop. If reading
                                // fails, none of them are added and only server results return.
                                serverResults.addAll(results);
                            } catch (IOException e) {
                            }

                        }

                        return serverResults;
                    }
                });

        // Network and parsing run on the IO scheduler, and view updates run on the main thread.
        single = single.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        ResultSubscriber subscriber = new ResultSubscriber<List<Stock>>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                getView().showError();
            }

            @Override
            public void onNext(List<Stock> result) {
                // A null list changes nothing on screen, and an empty list shows the empty state
                // instead of results.
                if (null == result) return;
                if (result.size() == 0) {
                    getView().showEmpty();
                    return;
                }
                getView().showStocks(result);
            }
        };
        single.subscribeWith(subscriber);
        // The subscriber doubles as the disposable for cancelling this search.
        searchDisposable = (io.reactivex.disposables.Disposable) subscriber;
    }
}
