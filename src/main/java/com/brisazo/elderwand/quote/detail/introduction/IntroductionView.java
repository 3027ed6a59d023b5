/*
 * Declares the screen callbacks a presenter uses to show a stock's company introduction, major
 * shareholders, dividend list and main index figures, and to switch between loading and empty
 * states.
 */
package com.brisazo.elderwand.quote.detail.introduction;

import com.brisazo.elderwand.httpprovider.data.ComDivident;
import com.brisazo.elderwand.httpprovider.data.F10CompanyIntro;
import com.brisazo.elderwand.httpprovider.data.F10StockHolder;
import com.brisazo.elderwand.httpprovider.data.MainIndex;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

public interface IntroductionView extends BaseView {
    void showCompanyIntro(F10CompanyIntro result);

    void showStockHolders(F10StockHolder result);

    void showDividends(List<ComDivident> result);

    void showEmpty();

    void hideLoading();

    void showLoading();

    void showMainIndex(MainIndex mainIndex);
}
