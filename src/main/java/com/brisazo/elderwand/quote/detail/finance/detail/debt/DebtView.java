/*
 * Callbacks DebtPresent uses to drive the fragment: a loading, error or empty state, or the
 * records to display.
 */
package com.brisazo.elderwand.quote.detail.finance.detail.debt;

import com.brisazo.elderwand.httpprovider.data.Probal;
import com.belromex.mvpframework.view.BaseView;

import java.util.ArrayList;

public interface DebtView extends BaseView {

    void showLoading();

    void showError();

    void showEmpty();

    void showData(ArrayList<Probal.Data> data);
}
