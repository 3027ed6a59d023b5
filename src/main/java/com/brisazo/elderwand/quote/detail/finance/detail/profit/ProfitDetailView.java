/*
 * Callbacks a presenter uses to move the profit detail screen through loading, data and error
 * states.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.profit;

import com.brisazo.elderwand.httpprovider.data.Proinc;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

public interface ProfitDetailView extends BaseView {
    void showLoading();

    void hideLoading();

    void showProfitData(List<Proinc.ProincData> result);

    void showError();
}
