/*
 * Stock result contract that shows a list that may be null and toggles loading.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.VisionStock
import com.belromex.mvpframework.view.BaseView

interface StockListView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun setStocks(stocks : List<VisionStock>?)
}
