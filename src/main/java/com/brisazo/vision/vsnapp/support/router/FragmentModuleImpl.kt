/*
 * Builds Fragments for router callers: a web view, a news list, a stock video list and a news
 * report list. Each method turns its arguments into the data that fragment's factory expects. For
 * example, a Stock is copied into a VideoStock, and a nullable id is given a default. Callers get
 * the fragment back and attach it themselves.
 */
package com.brisazo.vision.vsnapp.support.router

import androidx.fragment.app.Fragment
import com.lorneza.data.Stock
import com.brisazo.router.annotation.Export
import com.brisazo.router.annotation.Module
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.common.videoList.fragment.StockVideoFragment
import com.brisazo.vision.vsnapp.news.NewsListFragment
import com.brisazo.vision.vsnapp.news.td.TDNewsReportListFragment
import com.brisazo.vision.vsnapp.support.webview.WebViewFragment
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData

/**
 * 用于生成 Fragment
 */
@Module
open class FragmentModuleImpl {

    @Export
    fun createWebViewFragment(url: String, addParams: Boolean): Fragment? {
        // The title bar is always turned off, and addParams only decides whether the global
        // parameters are added to the page.
        return WebViewFragment.newInstance(
                WebViewData.Builder(url).canShowTitleBar(false)
                        .shouldAddGlobalParams(addParams)
                        .build())
    }

    @Export
    fun createNewsListFragment(id: String, pageName: String): Fragment? {
        return NewsListFragment.newInstance(id, pageName)
    }

    @Export
    fun createStockVideoFragment(stock: Stock): Fragment? {
        // The market is upper-cased before it is passed on, so "hk" becomes "HK". toUpperCase uses
        // the default locale. The other fields are copied unchanged in the order VideoStock takes
        // them.
        val videoStock = VideoStock(stock.market.toUpperCase(), stock.displayCode, stock.symbol,
                stock.isPlate, stock.exchange, stock.name)
        return StockVideoFragment.newInstance(videoStock)
    }

    @Export
    fun createNewsReportFragment(id: String?): Fragment? {
        // A null id becomes the empty string, so the factory always receives a non-null value.
        return TDNewsReportListFragment.create(id ?: "")
    }
}
