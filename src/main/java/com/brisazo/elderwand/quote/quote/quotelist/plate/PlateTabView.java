/*
 * View contract for the plate screen: three calls replace the stock lists, one shows the plate
 * result, and three redraw a list after its quotes change.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate;

import com.lorneza.data.Stock;
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJPlateResult;
import com.belromex.mvpframework.view.BaseView;

import java.util.List;

public interface PlateTabView extends BaseView {

    void showAhyStocks(List<Stock> stocks);

    void showGnStocks(List<Stock> stocks);

    void showSectorStocks(List<Stock> stocks);

    void showZlzjPlates(ZLZJPlateResult data);

    void refreshSectorView();
    void refreshGnView();
    void refreshAhyView();
}
