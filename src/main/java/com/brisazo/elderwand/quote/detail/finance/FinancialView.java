/*
 * Callbacks the presenter drives: four page states plus a show and hide pair for each of the
 * proinc, probal and procf sections, where each show call receives that section's first report
 * entry.
 */
package com.brisazo.elderwand.quote.detail.finance;

import com.brisazo.elderwand.httpprovider.data.Probal;
import com.brisazo.elderwand.httpprovider.data.Procf;
import com.brisazo.elderwand.httpprovider.data.Proinc;
import com.belromex.mvpframework.view.BaseView;

public interface FinancialView extends BaseView {

    void showLoading();

    void showError();

    void hideProinc();

    void showProinc(Proinc.ProincData item);

    void hideProbal();

    void showProbal(Probal.Data item);

    void hideProcf();

    void showProcf(Procf.Data item);

    void showEmpty();

    void showContent();
}
