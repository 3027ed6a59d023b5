/*
 * Loads one stock's finance report and drives FinancialView with the result. loadFinance splits
 * the market code into exchange and instrument, shows loading, cancels any earlier request and
 * subscribes to queryFinance on the io scheduler, with results delivered on the Android main
 * thread. A null result or null data shows the empty state. Otherwise the first entry of each
 * section is patched with figures from the first main index entry, shown or hidden, and the
 * content state follows. The single disposable is replaced on each load and disposed when the
 * fragment stops.
 */
package com.brisazo.elderwand.quote.detail.finance;

import androidx.lifecycle.LifecycleOwner;

import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.FinanceParam;
import com.brisazo.elderwand.httpprovider.data.FinanceResult;
import com.brisazo.elderwand.httpprovider.data.MainIndex;
import com.brisazo.elderwand.httpprovider.data.Probal;
import com.brisazo.elderwand.httpprovider.data.Procf;
import com.brisazo.elderwand.httpprovider.data.Proinc;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.ApiException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.List;

public class FinancialPresenter extends QFragmentPresenter<FinancialView> {

    /**
     * Holds the latest request; only one is kept at a time.
     */
    private Disposable disposable;

    public FinancialPresenter(FinancialView view) {
        super(view);
    }

    public void loadFinance(String marketCode) {
        FinanceParam financeParam = new FinanceParam();
        financeParam.MergedFlag = "1";
        financeParam.StatisticsType = "1";
        financeParam.ReportType = "";
        // The first two characters become the lower-cased exchange and the rest the instrument, so
        // "SH600000" gives "sh" and "600000"; a code shorter than two characters throws.
        financeParam.ExchangeID = marketCode.substring(0, 2).toLowerCase();
        financeParam.InstrumentID = marketCode.substring(2);
        getView().showLoading();
        // Cancelling first stops a slow earlier response from overwriting the views after this
        // one.
        disposeSubscription(disposable);
        Flowable<Result<FinanceResult>> financeObservable = ServiceProvider.getStockService().queryFinance(financeParam)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        ResultSubscriber<Result<FinanceResult>> subscriber = new ResultSubscriber<Result<FinanceResult>>() {
            @Override
            public void onApiError(ApiException error) {
                super.onApiError(error);
                getView().showError();
            }

            @Override
            public void onNext(Result<FinanceResult> financeResultHqTzResult) {
                // A null result or null data shows the empty state and leaves every section as it
                // was.
                if (null == financeResultHqTzResult || null == financeResultHqTzResult.data) {
                    getView().showEmpty();
                    return;
                }
                // All three sections are settled before showContent, so the content state never
                // appears half filled.
                bindProinc(financeResultHqTzResult.data.proinc,
                        financeResultHqTzResult.data.proindicData);
                bindProbal(financeResultHqTzResult.data.probal, financeResultHqTzResult.data.proindicData);
                bindProcf(financeResultHqTzResult.data.procf, financeResultHqTzResult.data.proindicData);
                getView().showContent();
            }
        };
        financeObservable.subscribeWith(subscriber);
        // The subscriber itself serves as the cancel handle; the cast requires ResultSubscriber to
        // be a Disposable.
        disposable = (Disposable) subscriber;
    }

    private void disposeSubscription(Disposable disposable) {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Only the first entry is shown; when main index data exists, its tagrt and npgrt overwrite
     * that entry's values in place. A null or empty list hides the section.
     */
    private void bindProinc(List<Proinc.ProincData> proincs, List<MainIndex> indices) {
        if (null != proincs && proincs.size() > 0) {
            if (null != indices && indices.size() > 0) {
                proincs.get(0).tagrt = indices.get(0).tagrt;
                proincs.get(0).npgrt = indices.get(0).npgrt;
            }
            getView().showProinc(proincs.get(0));
        } else {
            getView().hideProinc();
        }
    }

    /**
     * Like bindProinc, but naps and roediluted are the values taken from the first main index
     * entry.
     */
    private void bindProbal(List<Probal.Data> probals, List<MainIndex> indices) {
        if (null != probals && probals.size() > 0) {
            if (null != indices && indices.size() > 0) {
                probals.get(0).naps = indices.get(0).naps;
                probals.get(0).roediluted = indices.get(0).roediluted;
            }
            getView().showProbal(probals.get(0));
        } else {
            getView().hideProbal();
        }
    }

    /**
     * Like bindProinc, but only ncfps is taken from the first main index entry.
     */
    private void bindProcf(List<Procf.Data> procfs, List<MainIndex> indices) {
        if (null != procfs && procfs.size() > 0) {
            if (null != indices && indices.size() > 0) {
                procfs.get(0).ncfps = indices.get(0).ncfps;
            }
            getView().showProcf(procfs.get(0));
        } else {
            getView().hideProcf();
        }
    }

    @Override
    public void onFragmentStop(LifecycleOwner owner) {
        super.onFragmentStop(owner);
        // Cancels the request so no view callbacks arrive after stop; the fragment issues a fresh
        // load when the page becomes visible again.
        disposeSubscription(disposable);
    }
}
