/*
 * Fetches all of a stock's finance records in one request, splits them by report type into cached
 * lists, and gives the DebtView the list for the selected period. loadFinance serves the cache
 * when all five lists exist. Otherwise it requests on the io scheduler and observes on the main
 * thread. Records with statisticsType "0" become the rows. Each other record's values are copied
 * as percentages onto the last row of the same report type seen before it. clearCache forces a
 * fresh request on the next load, and onFragmentStop cancels any pending one.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.debt;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.FinanceParam;
import com.brisazo.elderwand.httpprovider.data.FinanceResult;
import com.brisazo.elderwand.httpprovider.data.Probal;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DebtPresent extends QFragmentPresenter<DebtView> {

    /**
     * Every statisticsType "0" record in response order, shown for newest; the next four fields
     * hold the subsets by report type. splitByReportType sets all five together and clearCache
     * clears them together.
     */
    private List<Probal.Data> allData;

    private List<Probal.Data> yearData;

    private List<Probal.Data> firstQuarterData;

    private List<Probal.Data> middleData;

    private List<Probal.Data> thirdQuarterData;

    /**
     * Subscriber of the latest request. It is disposed before a new request starts and when the
     * fragment stops, so a superseded response never reaches the view.
     */
    private Disposable disposable;

    /**
     * Expected to be newest, year, middle, first_quarter or third_quarter. Any other value makes
     * showCurrentPeriod show nothing, which leaves the view in its loading state.
     */
    private String period = "newest";

    public DebtPresent(DebtView view) {
        super(view);
    }

    /**
     * 按报告类型分组保存
     */
    private void splitByReportType(List<Probal.Data> probalList) {
        // Relies on response order: a non-"0" record is paired with the latest "0" record of the
        // same reportType, so at least one such row must come before it. Otherwise get(size - 1)
        // on the empty list throws. Example: [A/"0", A/"1", S1/"0"] puts both "0" records in
        // allData, the first in yearData and the third in middleData. The A/"1" record's values
        // then fill the year row's Percent fields. Non-"0" records with other report types are
        // ignored.
        List<Probal.Data> allList = new ArrayList<>();
        List<Probal.Data> yearList = new ArrayList<>();
        List<Probal.Data> middleList = new ArrayList<>();
        List<Probal.Data> firstQuarterList = new ArrayList<>();
        List<Probal.Data> thirdQuarterList = new ArrayList<>();
        for (Probal.Data data : probalList) {
            if ("0".equals(data.statisticsType)) {
                switch (data.reportType) {
                    case "A":
                        yearList.add(data);
                        break;
                    case "S1":
                        middleList.add(data);
                        break;
                    case "Q1":
                        firstQuarterList.add(data);
                        break;
                    case "Q3":
                        thirdQuarterList.add(data);
                        break;
                }
                // Every "0" record lands here, including report types outside the four cases,
                // which appear only under newest.
                allList.add(data);
            } else {
                switch (data.reportType) {
                    case "A":
                        Probal.Data yearDatalast = yearList.get(yearList.size() - 1);
                        copyPercents(yearDatalast, data);
                        break;
                    case "S1":
                        Probal.Data middleDataLast = middleList.get(middleList.size() - 1);
                        copyPercents(middleDataLast, data);
                        break;
                    case "Q1":
                        Probal.Data fristQuarterDataLast = firstQuarterList.get(firstQuarterList.size() - 1);
                        copyPercents(fristQuarterDataLast, data);
                        break;
                    case "Q3":
                        Probal.Data thirdQuarterDataLast = thirdQuarterList.get(thirdQuarterList.size() - 1);
                        copyPercents(thirdQuarterDataLast, data);
                        break;
                }
            }
        }
        // The fields are replaced only after the whole loop, so a throw during the split leaves
        // the previous cache as it was.
        allData = allList;
        yearData = yearList;
        middleData = middleList;
        firstQuarterData = firstQuarterList;
        thirdQuarterData = thirdQuarterList;
    }

    /**
     * 复制同比
     */
    private void copyPercents(Probal.Data dest, Probal.Data src) {
        if (src != null) {
            dest.curfdsPercent = src.curfds;
            dest.tradfinassetPercent = src.tradfinasset;
            dest.notesrecePercent = src.notesrece;
            dest.accorecePercent = src.accorece;
            dest.prepPercent = src.prep;
            dest.interecePercent = src.interece;
            dest.dividrecePercent = src.dividrece;
            dest.otherrecePercent = src.otherrece;
            dest.invePercent = src.inve;
            dest.expinoncurrassetPercent = src.expinoncurrasset;
            dest.othercurrassePercent = src.othercurrasse;
            dest.totcurrassetPercent = src.totcurrasset;
            dest.avaisellassePercent = src.avaisellasse;
            dest.holdinveduePercent = src.holdinvedue;
            dest.longrecePercent = src.longrece;
            dest.equiinvePercent = src.equiinve;
            dest.invepropPercent = src.inveprop;
            dest.fixedasseimmoPercent = src.fixedasseimmo;
            dest.consprogPercent = src.consprog;
            dest.engimatePercent = src.engimate;
            dest.fixedassecleaPercent = src.fixedasseclea;
            dest.prodassePercent = src.prodasse;
            dest.hydrassetPercent = src.hydrasset;
            dest.intaassetPercent = src.intaasset;
            dest.deveexpePercent = src.deveexpe;
            dest.goodwillPercent = src.goodwill;
            dest.logprepexpePercent = src.logprepexpe;
            dest.defetaxassetPercent = src.defetaxasset;
            dest.othernoncassePercent = src.othernoncasse;
            dest.totalnoncassetsPercent = src.totalnoncassets;
            dest.totassetPercent = src.totasset;
            dest.shorttermborrPercent = src.shorttermborr;
            dest.tradfinliabPercent = src.tradfinliab;
            dest.notespayaPercent = src.notespaya;
            dest.accopayaPercent = src.accopaya;
            dest.advapaymPercent = src.advapaym;
            dest.copeworkersalPercent = src.copeworkersal;
            dest.taxespayaPercent = src.taxespaya;
            dest.intepayaPercent = src.intepaya;
            dest.divipayaPercent = src.divipaya;
            dest.otherfeepayaPercent = src.otherfeepaya;
            dest.duenoncliabPercent = src.duenoncliab;
            dest.othercurreliabiPercent = src.othercurreliabi;
            dest.totalcurrliabPercent = src.totalcurrliab;
            dest.longborrPercent = src.longborr;
            dest.bdspayaPercent = src.bdspaya;
            dest.longpayaPercent = src.longpaya;
            dest.specpayaPercent = src.specpaya;
            dest.defeincotaxliabPercent = src.defeincotaxliab;
            dest.othernoncliabiPercent = src.othernoncliabi;
            dest.totalnoncliabPercent = src.totalnoncliab;
            dest.totliabPercent = src.totliab;
            dest.paidincapiPercent = src.paidincapi;
            dest.capisurpPercent = src.capisurp;
            dest.treastkPercent = src.treastk;
            dest.resePercent = src.rese;
            dest.undiprofPercent = src.undiprof;
            dest.paresharrighPercent = src.paresharrigh;
            dest.minysharrighPercent = src.minysharrigh;
            dest.righaggrPercent = src.righaggr;
            dest.totliabsharequiPercent = src.totliabsharequi;
        }
    }

    /**
     * Shows the cached list for the current period, or empty when that list is null or has no
     * items. The ArrayList casts hold because splitByReportType builds every list as an ArrayList.
     */
    private void showCurrentPeriod() {
        if (TextUtils.equals(period, "newest")) {
            if (allData == null || allData.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showData((ArrayList<Probal.Data>) allData);
            }
        } else if (TextUtils.equals(period, "year")) {
            if (yearData == null || yearData.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showData((ArrayList<Probal.Data>) yearData);
            }
        } else if (TextUtils.equals(period, "middle")) {
            if (middleData == null || middleData.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showData((ArrayList<Probal.Data>) middleData);
            }
        } else if (TextUtils.equals(period, "first_quarter")) {
            if (firstQuarterData == null || firstQuarterData.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showData((ArrayList<Probal.Data>) firstQuarterData);
            }
        } else if (TextUtils.equals(period, "third_quarter")) {
            if (thirdQuarterData == null || thirdQuarterData.size() == 0) {
                getView().showEmpty();
            } else {
                getView().showData((ArrayList<Probal.Data>) thirdQuarterData);
            }
        }
    }

    /**
     * Null-tolerant and idempotent. It takes the handle as a parameter, so the field is not set to
     * null.
     */
    private void disposeRequest(Disposable disposable) {
        if (disposable == null) return;
        if (!disposable.isDisposed()) disposable.dispose();
    }

    /**
     * Nulling the lists is enough to force a new request, because loadFinance's cache check needs
     * all five to be non-null.
     */
    public void clearCache() {
        allData = null;
        yearData = null;
        firstQuarterData = null;
        middleData = null;
        thirdQuarterData = null;
    }


    /**
     * Only stores the key; loadFinance must be called afterwards to show it.
     */
    public void period(String period) {
        this.period = period;
    }


    /**
     * showLoading is always called first; the cache path replaces it at once. The cache is checked
     * only for presence, so a different marketCode is served the cached lists until clearCache
     * runs.
     */
    public void loadFinance(String marketCode) {
        getView().showLoading();
        if (allData != null && yearData != null && firstQuarterData != null && middleData != null && thirdQuarterData != null) {
            showCurrentPeriod();
        } else {

            final FinanceParam param = new FinanceParam();
            param.MergedFlag = "1";
            param.StatisticsType = "1";
            param.ReportType = "";
            // marketCode needs at least two characters. The first two, lower-cased, become the
            // exchange id and the rest the instrument id; for example "XY123" gives "xy" and
            // "123".
            param.ExchangeID = marketCode.substring(0, 2).toLowerCase();
            param.InstrumentID = marketCode.substring(2);
            // Cancels any earlier request before this one starts.
            disposeRequest(disposable);
            Flowable<Result<FinanceResult>> request =
                    ServiceProvider.getStockService().getProbal(param)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
            ResultSubscriber<Result<FinanceResult>> subscriber = new ResultSubscriber<Result<FinanceResult>>() {

                @Override
                public void onApiError(ApiException e) {
                    super.onApiError(e);
                    getView().showError();
                }

                // A null result shows error, and a result without records shows empty. Otherwise
                // the lists are rebuilt and the current period is shown. period is read when the
                // response arrives, so a tab changed during the request decides what is shown.
                @Override
                public void onNext(Result<FinanceResult> data) {
                    if (data == null) {
                        getView().showError();
                    } else if (data.data == null || data.data.probal == null || data.data.probal.isEmpty()) {
                        getView().showEmpty();
                    } else {
                        splitByReportType(data.data.probal);
                        showCurrentPeriod();
                    }
                }
            };
            request.subscribeWith(subscriber);
            // The subscriber itself is kept as the cancel handle; the cast needs ResultSubscriber
            // to be a Disposable.
            disposable = (Disposable) subscriber;
        }
    }

    /**
     * Cancels an in-flight request without touching the cache. If that request had not finished,
     * the cache stays incomplete and the next loadFinance requests again.
     */
    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);
        disposeRequest(disposable);
    }
}
