/*
 * Declares the callbacks a presenter uses to drive an individual stock screen: follow state, the
 * selected tab, and display of guess ranking, game info, related plates and a banner.
 */
package com.brisazo.elderwand.quote.detail.individual;

import com.brisazo.elderwand.httpprovider.data.AppBanner;
import com.brisazo.elderwand.httpprovider.data.RelatePlate;
import com.brisazo.elderwand.httpprovider.data.StockGuessRanking;
import com.belromex.mvpframework.view.BaseView;
import com.belromex.simulated.trading.data.GameInfo;

import java.util.List;

public interface IndividualStockView extends BaseView {

    void setFollowed(Boolean followed);

    int getSelectedTab();

    void showGuessRanking(StockGuessRanking guessRanking);

    void showGameInfo(GameInfo gameInfo);

    void showRelatePlates(List<RelatePlate> relatePlates);

    void showBanner(AppBanner banner);
}
