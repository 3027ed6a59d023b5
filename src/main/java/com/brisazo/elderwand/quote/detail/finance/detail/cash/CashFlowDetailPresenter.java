/*
 * Fetches a stock's cash-flow records once, sorts them by report period, and hands the requested
 * period to the view. Each load method passes a type from 1 to 5 into loadData. If all five cached
 * lists exist, loadData reuses them; otherwise it requests the data, splits it, and then shows the
 * requested type. The running request is kept as a Disposable, so a new request or a fragment stop
 * cancels it.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.cash;

import androidx.lifecycle.LifecycleOwner;

import com.google.common.collect.Lists;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.FinanceParam;
import com.brisazo.elderwand.httpprovider.data.FinanceResult;
import com.brisazo.elderwand.httpprovider.data.Procf;
import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QFragmentPresenter;
import com.brisazo.elderwand.quote.ResultSubscriber;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CashFlowDetailPresenter extends QFragmentPresenter<CashFlowDetailView> {

  /**
   * All five lists are assigned together in splitByReportType, so they are either all null or all
   * filled, and they are never cleared.
   */
  private List<Procf.Data> allData;
  private List<Procf.Data> annualData;
  private List<Procf.Data> halfYearData;
  private List<Procf.Data> firstQuarterData;
  private List<Procf.Data> thirdQuarterData;

  private Disposable disposable;

  public CashFlowDetailPresenter(CashFlowDetailView view) {
    super(view);
  }

  // Items with statistics type "0" are report values; the others are attached to the latest
  // report of the same type as its comparison entry.
  private void splitByReportType(List<Procf.Data> data) {
    // New lists are built locally and assigned only at the end, so the cache is never half-filled.
    List<Procf.Data> all = new ArrayList<>();
    List<Procf.Data> annual = new ArrayList<>();
    List<Procf.Data> firstQuarter = new ArrayList<>();
    List<Procf.Data> halfYear = new ArrayList<>();
    List<Procf.Data> thirdQuarter = new ArrayList<>();

    for (Procf.Data item : data) {
      if ("0".equals(item.statisticsType)) {
        switch (item.reportType) {
          case "A": annual.add(item);
            break;
          case "S1": halfYear.add(item);
            break;
          case "Q1": firstQuarter.add(item);
            break;
          case "Q3": thirdQuarter.add(item);
            break;
        }

        // Every report item lands in the all list, including one whose report type matches none of
        // the four cases.
        all.add(item);
      } else {
        switch (item.reportType) {
          // A comparison item attaches to the last report already collected for its type. The
          // input must therefore list each report before its comparison; if none has been
          // collected yet, get(-1) throws.
          case "A": annual.get(annual.size() - 1).vsPrecent = item;
            break;
          case "S1": halfYear.get(halfYear.size() - 1).vsPrecent = item;
            break;
          case "Q1": firstQuarter.get(firstQuarter.size() - 1).vsPrecent = item;
            break;
          case "Q3": thirdQuarter.get(thirdQuarter.size() - 1).vsPrecent = item;
            break;
        }
      }
    }

    allData = all;
    annualData = annual;
    halfYearData = halfYear;
    firstQuarterData = firstQuarter;
    thirdQuarterData = thirdQuarter;
  }

  /**
   * Once the lists are cached, they answer every later call without a new request, whatever code
   * is passed.
   */
  private void loadData(String code, int type) {
    if (allData != null && annualData != null && halfYearData != null && firstQuarterData != null
        && thirdQuarterData != null) {
      showByType(type);
      return;
    }
    if (disposable != null) {
      disposable.dispose();
    }

    getView().showLoading();

    FinanceParam param = new FinanceParam();
    param.MergedFlag = "1";
    param.StatisticsType = "1";
    param.ReportType = "";
    // The first two characters of the code become the lowercase exchange id, and the rest become
    // the instrument id; for example, AB1234 gives ab and 1234.
    param.ExchangeID = code.substring(0, 2).toLowerCase();
    param.InstrumentID = code.substring(2);

    ResultSubscriber<Result<FinanceResult>> subscriber = new ResultSubscriber<Result<FinanceResult>>() {
      @Override
      public void onNext(Result<FinanceResult> result) {
        // A missing or empty result shows the empty state and leaves the cache null, so the next
        // load requests the data again.
        if (result.data != null && result.data.procf != null && !result.data.procf.isEmpty()) {
          splitByReportType(result.data.procf);
          // type is the captured loadData argument, so the response shows the period that was
          // requested when the request began.
          showByType(type);
        } else {
          getView().showEmpty();
        }
      }

      @Override
      public void onApiError(ApiException e) {
        super.onApiError(e);
        getView().showError();
      }
    };
    ServiceProvider.getStockService()
        .getProcf(param)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(subscriber);
    // The subscriber is stored as the Disposable that a later load or onFragmentStop disposes of.
    disposable = (Disposable) subscriber;
  }

  private void showByType(int type) {
    // Any type outside 1 to 5 leaves the view unchanged.
    switch (type) {
      case 1: //All.
        showAllData(allData);
        break;
      case 2: // annual
        showAnnual(annualData);
        break;
      case 3: //half annual.
        showHalfYear(halfYearData);
        break;
      case 4:// first Quarter.
        showFirstQuarter(firstQuarterData);
        break;
      case 5://third Quarter.
        showThirdQuarter(thirdQuarterData);
        break;
    }
  }

  private void showAllData(List<Procf.Data> data) {
    // Lists.transform returns a view of data, so the date titles line up with the items index by
    // index.
    List<String> dates = Lists.transform(data, input -> input.getEnddateTitle());
    getView().showData(data, false);
    getView().showDates(dates);

    if (data.isEmpty()) {
      getView().showEmpty();
    } else {
      getView().showContent();
    }
  }


  private void showFirstQuarter(List<Procf.Data> data) {
    List<String> dates = Lists.transform(data, input -> input.getEnddateTitle());
    // Every period-specific list is shown with the rough-report flag set, unlike the all list.
    getView().showData(data, true);
    getView().showDates(dates);

    // An empty period list shows the empty state even when other periods have data.
    if (data.isEmpty()) {
      getView().showEmpty();
    } else {
      getView().showContent();
    }
  }

  private void showThirdQuarter(List<Procf.Data> data) {
    List<String> dates = Lists.transform(data, input -> input.getEnddateTitle());
    getView().showData(data, true);
    getView().showDates(dates);

    if (data.isEmpty()) {
      getView().showEmpty();
    } else {
      getView().showContent();
    }
  }

  private void showAnnual(List<Procf.Data> data) {
    List<String> dates = Lists.transform(data, input -> input.getEnddateTitle());
    getView().showData(data, true);
    getView().showDates(dates);

    if (data.isEmpty()) {
      getView().showEmpty();
    } else {
      getView().showContent();
    }
  }

  private void showHalfYear(List<Procf.Data> data) {
    List<String> dates = Lists.transform(data, input -> input.getEnddateTitle());
    getView().showData(data, true);
    getView().showDates(dates);

    if (data.isEmpty()) {
      getView().showEmpty();
    } else {
      getView().showContent();
    }
  }

  public void loadAll(String code) {
    loadData(code, 1);
  }

  public void loadFirstQuarter(String code) {
    loadData(code, 4);
  }

  public void loadThirdQuarter(String code) {
    loadData(code, 5);
  }

  public void loadAnnual(String code) {
    loadData(code, 2);
  }

  public void loadHalfYear(String code) {
    loadData(code, 3);
  }

  @Override
  public void onFragmentStop(LifecycleOwner owner) {
    super.onFragmentStop(owner);
    if (disposable != null) {
      disposable.dispose();
    }
  }
}
