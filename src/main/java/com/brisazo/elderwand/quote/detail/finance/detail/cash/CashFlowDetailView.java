/*
 * Callbacks the cash-flow presenter uses to pass data to the fragment and to switch it between the
 * loading, error, empty and content states.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.cash;

import com.brisazo.elderwand.httpprovider.data.Procf;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

public interface CashFlowDetailView extends BaseView {

  void showData(List<Procf.Data> data, boolean isRoughReport);

  void showDates(List<String> dates);

  void showLoading();

  void showError();

  void showEmpty();

  void showContent();
}
