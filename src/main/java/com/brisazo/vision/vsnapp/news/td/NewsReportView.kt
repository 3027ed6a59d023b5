/*
 * Page-state view contract that also receives the news rows to display.
 */
package com.brisazo.vision.vsnapp.news.td

import com.brisazo.data.td.TDNewsData
import com.belromex.mvpframework.view.PageStateView

interface NewsReportView : PageStateView{

    fun showNews(data: List<TDNewsData>)
}
