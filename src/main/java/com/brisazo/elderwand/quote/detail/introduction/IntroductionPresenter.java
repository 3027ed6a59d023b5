/*
 * Presenter of the company summary. loadIntroduction issues one F10 query with the intro,
 * shareholder, dividend and main-index sections and, on the main thread, turns the F10Result into
 * the view's parts. toCompanyIntro and toStockHolder repackage fields. firstPeriod picks the first
 * report of an ordered map, sumRto totals percentages and latestMainIndex chooses one MainIndex.
 * The running request lives in disposable, and both a new load and onFragmentStop dispose it.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import androidx.lifecycle.LifecycleOwner;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.ComDivident;
import com.brisazo.elderwand.httpprovider.data.F10CompanyIntro;
import com.brisazo.elderwand.httpprovider.data.F10Param;
import com.brisazo.elderwand.httpprovider.data.F10Result;
import com.brisazo.elderwand.httpprovider.data.F10StockHolder;
import com.brisazo.elderwand.httpprovider.data.MainIndex;
import com.brisazo.elderwand.httpprovider.data.StockHolder;
import com.brisazo.elderwand.httpprovider.data.StockHolderNum;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the company summary of one stock with a single F10 query (company intro, shareholders,
 * dividends and main index) and hands each part to the view.
 */
public class IntroductionPresenter extends QFragmentPresenter<IntroductionView> {

    /**
     * The subscriber of the request in flight, or null before the first load.
     */
    private Disposable disposable;

    public IntroductionPresenter(IntroductionView view) {
        super(view);
    }

    /**
     * marketCode is the exchange prefix followed by the code, e.g. "sh600000". A new load cancels
     * the one still running.
     */
    public void loadIntroduction(final String marketCode) {
        // Cancels the earlier request so that its result cannot replace the newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        getView().showLoading();
        F10Param param = new F10Param.Builder(marketCode)
                .withCompanyIntro()
                .withStockHolder()
                .withComDividents()
                .withMainIndex()
                .build();
        ResultSubscriber<F10Result> subscriber = new ResultSubscriber<F10Result>() {
            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                // An API error leads to the empty state, not to an error state.
                getView().showEmpty();
            }

            @Override
            public void onNext(F10Result result) {
                // A null result shows the empty state and none of the parts is sent.
                if (result == null) {
                    getView().showEmpty();
                    return;
                }
                getView().hideLoading();
                getView().showCompanyIntro(toCompanyIntro(result));
                getView().showStockHolders(toStockHolder(result, marketCode));
                // The view never receives null dividends here: an absent list becomes a new empty
                // one.
                getView().showDividends(result.comDividents != null ? result.comDividents : new ArrayList<ComDivident>());
                MainIndex mainIndex = latestMainIndex(result);
                // showMainIndex is not called when latestMainIndex finds none.
                if (mainIndex != null) {
                    getView().showMainIndex(mainIndex);
                }
            }
        };
        ServiceProvider.getYwaSinaProxyService().queryF10(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
        // subscribeWith returns the subscriber, which is the Disposable kept for cancellation.
        disposable = subscriber;
    }

    private static F10CompanyIntro toCompanyIntro(F10Result result) {
        F10CompanyIntro intro = new F10CompanyIntro();
        intro.companyInfo = result.companyInfo;
        intro.ipoInfo = result.ipoInfo;
        intro.compBizscope = result.compBizscope;
        // The copy is a HashMap, so its iteration order is not defined, whatever the source map's
        // order.
        intro.corebizIncrtoMap = result.corebizIncrtos != null ? new HashMap<>(result.corebizIncrtos) : null;
        return intro;
    }

    /**
     * The shareholder figures come from the newest report: the first entry of the holder-count
     * list and the first period of each top-10 map (the server sends them newest first). The
     * market values are those of the quote the app holds for the stock.
     */
    private static F10StockHolder toStockHolder(F10Result result, String marketCode) {
        F10StockHolder holder = new F10StockHolder();
        holder.stockHolderMap = result.stockHolders;
        holder.flowStockHolderMap = result.flowStockHolders;
        holder.stockHolderNumList = result.stockHolderNumList;
        holder.compShareStructs = result.compShareStructs;

        // With a null or empty count list, kavgsh and both totals keep their defaults.
        if (result.stockHolderNumList != null && !result.stockHolderNumList.isEmpty()) {
            StockHolderNum latest = result.stockHolderNumList.get(0);
            holder.kavgsh = latest.kavgsh;
            holder.totalShamt = latest.totalshamt;
            holder.totalShrto = latest.totalshrto;
        }
        // With no period or an empty one, firstStockHolder stays unset and sumRto gives "--".
        List<StockHolder> top10 = firstPeriod(result.stockHolders);
        if (top10 != null && !top10.isEmpty()) {
            holder.firstStockHolder = top10.get(0).shholdername;
        }
        holder.holderRto = sumRto(top10);
        holder.flowHolderRto = sumRto(firstPeriod(result.flowStockHolders));

        // The code must be longer than two characters: "sh600000" splits into market "sh" and
        // symbol "600000". A shorter code leaves totalMoney and flowMoney unset.
        if (marketCode != null && marketCode.length() > 2) {
            Stock stock = new Stock();
            stock.market = marketCode.substring(0, 2);
            stock.symbol = marketCode.substring(2);
            // The held quote is looked up by market and symbol, and whatever findStock returns
            // goes to both formatters as is.
            Stock quoted = QuoteManager.getInstance().findStock(stock);
            holder.totalMoney = StockFormatter.formatMarketValue(quoted, false);
            holder.flowMoney = StockFormatter.formatCirValue(quoted, false);
        }
        return holder;
    }

    /**
     * Returns the list under the map's first key in insertion order, which LinkedHashMap keeps;
     * null for a null or empty map.
     */
    private static List<StockHolder> firstPeriod(LinkedHashMap<String, List<StockHolder>> byPeriod) {
        if (byPeriod == null || byPeriod.isEmpty()) {
            return null;
        }
        return byPeriod.values().iterator().next();
    }

    /** Sum of the holders' percentages, e.g. "12.5" and "3.25" give "15.75%"; "--" when none parse. */
    private static String sumRto(List<StockHolder> holders) {
        if (holders == null || holders.isEmpty()) {
            return "--";
        }
        double sum = 0;
        // Tracks whether any percentage parsed, so a list where every entry fails gives "--"
        // rather than "0.00%".
        boolean any = false;
        for (StockHolder h : holders) {
            try {
                // "12.5%" becomes 12.5. A null holderrto throws NullPointerException and a bad
                // number throws NumberFormatException, and both are caught below.
                sum += Double.parseDouble(h.holderrto.replace("%", ""));
                any = true;
            } catch (RuntimeException ignored) {
                // a missing or malformed percentage adds nothing
            }
        }
        // %.2f rounds to two decimals and %% writes the percent sign. String.format uses the
        // default locale, so the decimal separator follows it.
        return any ? String.format("%.2f%%", sum) : "--";
    }

    /** The newest main index of the annual reports, else of the other report series. */
    private static MainIndex latestMainIndex(F10Result result) {
        if (result.proindicData == null) {
            return null;
        }
        // Series are tried in the order type_1, type_3, type_2, and the first element of the first
        // non-empty one is taken.
        if (result.proindicData.type_1 != null && !result.proindicData.type_1.isEmpty()) {
            return result.proindicData.type_1.get(0);
        }
        if (result.proindicData.type_3 != null && !result.proindicData.type_3.isEmpty()) {
            return result.proindicData.type_3.get(0);
        }
        if (result.proindicData.type_2 != null && !result.proindicData.type_2.isEmpty()) {
            return result.proindicData.type_2.get(0);
        }
        return null;
    }

    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);
        // Stopping the fragment cancels the request in flight, so no result reaches the view
        // afterwards; the next loadIntroduction starts a new one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
