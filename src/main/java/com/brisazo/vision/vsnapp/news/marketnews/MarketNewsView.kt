/*
 * Contract the news presenter uses to read the fragment's rows and visible range, and to push full
 * pages, appended pages and load-more failures back.
 */
package com.brisazo.vision.vsnapp.news.marketnews

import com.brisazo.data.MarketNews
import com.belromex.mvpframework.view.PageStateView

interface MarketNewsView : PageStateView {

    fun getNewsList(): List<MarketNews>

    fun showNews(news: List<MarketNews>)

    fun showMoreNews(news: List<MarketNews>)

    fun showLoadMoreError()

    fun getVisibleRange(): IntArray
}
