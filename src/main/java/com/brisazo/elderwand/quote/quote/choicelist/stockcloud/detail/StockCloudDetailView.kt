/*
 * The contract the stock cloud detail presenter uses to push a loaded rank list and to end the
 * loading state.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud.detail

import com.brisazo.elderwand.httpprovider.data.StockCloudPlateDetailRankModel
import com.belromex.mvpframework.view.BaseView

interface StockCloudDetailView : BaseView {

    fun showRankList(rankList: List<StockCloudPlateDetailRankModel>)

    fun hideLoading()
}
