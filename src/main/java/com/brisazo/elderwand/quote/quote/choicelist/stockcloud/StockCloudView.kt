/*
 * The presenter calls hideLoading before showPlateRank on each successful plate rank response.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud

import com.brisazo.elderwand.httpprovider.data.StockCloudPlateRankModel
import com.belromex.mvpframework.view.BaseView

interface StockCloudView:BaseView{
    fun hideLoading()
    fun showPlateRank(plateRanks:List<StockCloudPlateRankModel>)
}
