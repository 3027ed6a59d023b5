/*
 * Subscribes quotes for the presenter's stockList. On HK pages, members get the stock-list
 * subscription and non-members get snapshots. Every other market gets the stock-list subscription.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import com.lorneza.data.enums.MarketType
import com.brisazo.visionapp.router.UserModule

class LoadDataAction(private val presenter: FHSQuoteListPresenter) : () -> Unit {

    override fun invoke() {
        if (presenter.getMarketType() == MarketType.HK) {
            if (UserModule.getModule().isMember()) {
                presenter.subscribeStockList(this.presenter.stockList)
            } else {
                presenter.subscribeStockSnapshot(this.presenter.stockList)
            }
        } else {
            presenter.subscribeStockList(this.presenter.stockList)
        }
    }

}
