package com.brisazo.vision.vsnapp.support.douyin

import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HotSearch
import com.belromex.mvpframework.view.PageStateView

interface DouYinHomeView: PageStateView {
    fun showHotSearch(hotSearch:List<HotSearch>)
    fun showFloatBanner(banner:NLiveBanner)
}
