/*
 * Callbacks the home screen implements so a presenter can toggle loading and push columns, hot
 * search entries and a live banner to it.
 */
package com.brisazo.vision.vsnapp.home

import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.brisazo.data.main.MainColumn
import com.belromex.mvpframework.view.BaseView

interface HomeView : BaseView {
    fun showLoading()

    fun showColumns(columns: List<MainColumn>)

    fun hideLoading()

    fun showHotSearch(hotSearch: List<HotSearch>)

    fun showLiveBanner(liveBanner: NLiveBanner)
}
