/*
 * Callbacks that tell the quote index screen to show a banner or a guess ranking, toggle a panel,
 * or report a failed load.
 */
package com.brisazo.elderwand.quote.detail.index;

import com.brisazo.elderwand.httpprovider.data.AppBanner;
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking;
import com.belromex.mvpframework.view.BaseView;

public interface QuoteIndexView extends BaseView {
    void showBanner(AppBanner appBanner);

    void onLoadFailed();

    void showGuessRanking(StockGuessRanking ranking);

    void setPanelVisible(Boolean show);
}
