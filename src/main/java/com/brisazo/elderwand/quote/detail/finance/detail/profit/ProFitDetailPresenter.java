/*
 * Loads a stock's income-statement records from the stock service and splits them by report period
 * for a ProfitDetailView. loadFinance subscribes on the io scheduler and delivers on the main
 * thread. A non-empty reply goes through groupByReportType, which fills the five list fields and
 * copies values from secondary records into the year-on-year fields of primary ones. The view
 * first gets the full list, and showReportType later serves one cached list per tab without
 * another request. The one live subscription is kept in disposable and is dropped when a new load
 * starts or the fragment stops.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.profit;

import androidx.lifecycle.LifecycleOwner;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.FinanceParam;
import com.brisazo.elderwand.httpprovider.data.FinanceResult;
import com.brisazo.elderwand.httpprovider.data.Proinc;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ProFitDetailPresenter extends QFragmentPresenter<ProfitDetailView> {

    /**
     * Records with statisticsType "0" of every report type, in reply order, including types that
     * belong to none of the four groups. Null until the first successful load.
     */
    private List<Proinc.ProincData> allItems;
    /**
     * These four per-period subsets of allItems are replaced together with it: "A" goes to
     * annualItems, "Q1" to q1Items, "S1" to halfYearItems and "Q3" to q3Items.
     */
    private List<Proinc.ProincData> annualItems;
    private List<Proinc.ProincData> q1Items;
    private List<Proinc.ProincData> halfYearItems;
    private List<Proinc.ProincData> q3Items;

    /**
     * Subscription of the latest loadFinance call; null before the first call.
     */
    private Disposable disposable;

    public ProFitDetailPresenter(ProfitDetailView mView) {
        super(mView);
    }

    /**
     * 按报告期分组；统计类型不为 "0" 的数据用来填充同类分组中最后一条记录的同比字段。
     */
    private void groupByReportType(List<Proinc.ProincData> proincDataList) {
        // Grouping is built into locals and assigned to the fields only at the end, so an
        // exception mid-loop leaves the previous grouping in place.
        List<Proinc.ProincData> tempAllData = new ArrayList<>();
        List<Proinc.ProincData> tempAnnualData = new ArrayList<>();
        List<Proinc.ProincData> tempQ1Data = new ArrayList<>();
        List<Proinc.ProincData> tempHYData = new ArrayList<>();
        List<Proinc.ProincData> tempQ3Data = new ArrayList<>();
        for (Proinc.ProincData itemData : proincDataList) {
            // Only records with statisticsType "0" become rows. Any other record only supplies
            // year-on-year values and never appears in a list.
            if ("0".equals(itemData.statisticsType)) {
                switch (itemData.reportType) {
                    case "A":
                        tempAnnualData.add(itemData);
                        break;
                    case "Q1":
                        tempQ1Data.add(itemData);
                        break;
                    case "S1":
                        tempHYData.add(itemData);
                        break;
                    case "Q3":
                        tempQ3Data.add(itemData);
                        break;
                    default:
                        break;
                }
                // The record is added to the full list even when its report type matched none of
                // the groups.
                tempAllData.add(itemData);
                continue;
            }

            // A secondary record is paired with the most recent primary record of the same report
            // type seen so far, so reply order matters. For primary A, secondary A, primary Q1,
            // secondary A, both secondaries write into the first A and the later one wins. If no
            // primary record of that type came earlier, get(size() - 1) is get(-1) and throws
            // IndexOutOfBoundsException.
            switch (itemData.reportType) {
                case "A":
                    Proinc.ProincData anData = tempAnnualData.get(tempAnnualData.size() - 1);
                    fillYoy(anData, itemData);
                    break;
                case "Q1":
                    Proinc.ProincData q1Data = tempQ1Data.get(tempQ1Data.size() - 1);
                    fillYoy(q1Data, itemData);
                    break;
                case "Q3":
                    Proinc.ProincData q3Data = tempQ3Data.get(tempQ3Data.size() - 1);
                    fillYoy(q3Data, itemData);
                    break;
                case "S1":
                    Proinc.ProincData hyData = tempHYData.get(tempHYData.size() - 1);
                    fillYoy(hyData, itemData);
                    break;
                // Secondary records with any other report type are dropped.
                default:
                    break;
            }
        }
        this.allItems = tempAllData;
        this.annualItems = tempAnnualData;
        this.q1Items = tempQ1Data;
        this.halfYearItems = tempHYData;
        this.q3Items = tempQ3Data;
    }

    /**
     * 用 preItem 的各项数值填充 curItem 的同比字段
     */
    private void fillYoy(Proinc.ProincData curItem, Proinc.ProincData preItem) {
        // preItem's raw values are copied unchanged; nothing is computed. A null preItem sets all
        // twenty-one yoy fields to null, which the adapter shows as "--".
        curItem.bizincoYoy = preItem == null ? null : preItem.bizinco;
        curItem.bizcostYoy = preItem == null ? null : preItem.bizcost;
        curItem.biztaxYoy = preItem == null ? null : preItem.biztax;
        curItem.salesexpeYoy = preItem == null ? null : preItem.salesexpe;
        curItem.manaexpeYoy = preItem == null ? null : preItem.manaexpe;
        curItem.finexpeYoy = preItem == null ? null : preItem.finexpe;
        curItem.asseimpalossYoy = preItem == null ? null : preItem.asseimpaloss;
        curItem.valuechalossYoy = preItem == null ? null : preItem.valuechgloss;
        curItem.inveincoYoy = preItem == null ? null : preItem.inveinco;
        curItem.assoinveprofYoy = preItem == null ? null : preItem.assoinveprof;
        curItem.perprofitYoy = preItem == null ? null : preItem.perprofit;
        curItem.nonoreveYoy = preItem == null ? null : preItem.nonoreve;
        curItem.nonoexpeYoy = preItem == null ? null : preItem.nonoexpe;
        curItem.noncassetsdislYoy = preItem == null ? null : preItem.noncassetsdisl;
        curItem.totprofitYoy = preItem == null ? null : preItem.totprofit;
        curItem.incotaxexpeYoy = preItem == null ? null : preItem.incotaxexpe;
        curItem.netprofitYoy = preItem == null ? null : preItem.netprofit;
        curItem.parenetpYoy = preItem == null ? null : preItem.parenetp;
        curItem.minysharrighYoy = preItem == null ? null : preItem.minysharrigh;
        curItem.basicepsYoy = preItem == null ? null : preItem.basiceps;
        curItem.dilutedepsYoy = preItem == null ? null : preItem.dilutedeps;
    }

    /**
     * True only for a non-null, non-empty list, so groups that have not been loaded yet are
     * handled like empty ones.
     */
    private boolean hasData(List<Proinc.ProincData> data) {
        return data != null && !data.isEmpty();
    }

    /**
     * Accepts null and already-disposed subscriptions, so callers need no checks of their own.
     */
    private void disposeQuietly(Disposable disposable) {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 获取利润表数据
     */
    public void loadFinance(Stock stock) {
        FinanceParam param = new FinanceParam();
        param.MergedFlag = "1";
        param.StatisticsType = "1";
        // ReportType is left empty, and tab switches reuse the grouped reply instead of requesting
        // again.
        param.ReportType = "";
        // stock and its market must be non-null; the market code is lower-cased before it is sent.
        param.ExchangeID = stock.market.toLowerCase();
        param.InstrumentID = stock.symbol;

        // Any earlier request is ended first, so an older reply cannot overwrite the grouping
        // after a newer load has started.
        disposeQuietly(disposable);
        Flowable<Result<FinanceResult>> finance = ServiceProvider
                .getStockService()
                .getProinc(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // observeOn puts these callbacks on the main thread, so they may touch the view and the
        // list fields directly.
        ResultSubscriber<Result<FinanceResult>> next = new ResultSubscriber<Result<FinanceResult>>() {
            @Override
            public void onApiError(ApiException exception) {
                super.onApiError(exception);
                // On an API error this calls the view's showLoading, which the fragment implements
                // by switching ProgressContent to its error state.
                getView().showLoading();
            }

            @Override
            public void onNext(Result<FinanceResult> financeResultResult) {
                if (null == financeResultResult) {
                    // A null reply also goes to showLoading.
                    getView().showLoading();
                } else {
                    FinanceResult financeResult = financeResultResult.data;
                    if (null == financeResult || null == financeResult.proinc || financeResult.proinc.isEmpty()) {
                        // A reply without records calls hideLoading, which the fragment turns into
                        // its empty state. The cached lists keep their previous values.
                        getView().hideLoading();
                    } else {
                        // In the fragment, the view's showError is what enables the period tabs.
                        // Grouping has to run before showProfitData because that call reads
                        // allItems.
                        getView().showError();
                        groupByReportType(financeResultResult.data.proinc);
                        getView().showProfitData(allItems);
                    }
                }
            }
        };
        finance.subscribeWith(next);
        // subscribeWith returns the subscriber itself. Storing it through this cast requires
        // ResultSubscriber to implement Disposable; otherwise this throws ClassCastException.
        disposable = (Disposable) next;
    }

    /**
     * 切换报告期时，从已分组的数据中取出对应列表显示
     */
    public void showReportType(int type) {
        List<Proinc.ProincData> data = null;
        // Tab positions map as 0 all, 1 annual, 2 half-year, 3 Q1 and 4 Q3. Any other position
        // leaves data null.
        switch (type) {
            case 0: // 全部
                data = allItems;
                break;
            case 1: // 年报
                data = annualItems;
                break;
            case 2: // 中报
                data = halfYearItems;
                break;
            case 3: // 一季报
                data = q1Items;
                break;
            case 4: // 三季报
                data = q3Items;
                break;
            default:
                break;
        }

        // An unknown position, a load that has not finished, or a period with no records all end
        // in hideLoading.
        if (hasData(data)) {
            getView().showProfitData(data);
        } else {
            getView().hideLoading();
        }
    }

    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);
        // Once the subscription is dropped, a reply that lands later never reaches the view or the
        // list fields.
        disposeQuietly(disposable);
    }
}
