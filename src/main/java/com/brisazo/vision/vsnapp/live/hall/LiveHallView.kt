/*
 * View contract for the live hall page that takes categories, hot searches and banners; categories
 * and banners may be null.
 */
package com.brisazo.vision.vsnapp.live.hall

import com.brisazo.data.live.LiveCategory
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.belromex.mvpframework.view.PageStateView

interface LiveHallView : PageStateView {
    fun showCategories(categories: List<LiveCategory>?)

    fun showHotSearches(hotSearches: List<HotSearch>)

    fun showBanners(banners: List<NLiveBanner>?)
}
