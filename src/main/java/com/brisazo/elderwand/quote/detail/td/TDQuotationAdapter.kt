/*
 * Builds the four fixed pages of a stock's detail pager. The discussion page comes from the router
 * module built from the stock, and the news and report pages come from the router by tab id. The
 * trade-rule page, and any other id, is a web view whose URL is filled into a page-domain template
 * from the stock's fields. getPageTitle returns empty text, so names come from getTabTitles or
 * getTabTitle.
 */
package com.brisazo.elderwand.quote.detail.td

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorneza.data.Stock
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.quote.StockTab
import com.brisazo.elderwand.quote.support.webview.WebViewFragment
import com.brisazo.elderwand.quote.support.webview.data.IWebData
import com.brisazo.elderwand.quote.support.webview.data.WebDataType
import com.brisazo.elderwand.quote.support.webview.data.WebViewData
import com.brisazo.visionapp.router.FragmentModule
import com.belromex.domain.DomainManager

class TDQuotationAdapter(fm: FragmentManager, private val stock: Stock) : FragmentStatePagerAdapter(fm) {

    /**
     * List order sets each page's pager position, and getItem, createWebData and the title methods
     * all index this list by position.
     */
    private val tabs = listOf(
            StockTab("tab_id_discussion", "讨论"),
            StockTab("tab_id_news", "资讯"),
            StockTab("tab_id_report", "公告"),
            StockTab("tab_id_trade_rule", "交易规则")
    )

    private fun createWebData(position: Int): IWebData {
        // The exchange is checked for Hong Kong before US, and otherwise the stock's own exchange
        // string is used as is.
        val exchange = when {
            stock.isHkExchange -> "hk"
            stock.isUsExchange -> "us"
            else -> stock.exchange
        }
        val tabInfo = tabs[position]
        // String.format fills each template: news with market and symbol, report with exchange and
        // symbol, trade rules with code only. Any other id yields a null URL.
        val url: String? = when (tabInfo.id) {
            "tab_id_news" -> String.format(DomainManager.getPageDomain(DomainKey.STOCK_NEWS), stock.market, stock.symbol)
            "tab_id_report" -> String.format(DomainManager.getPageDomain(DomainKey.STOCK_REPORT), exchange, stock.symbol)
            "tab_id_trade_rule" -> String.format(DomainManager.getPageDomain(DomainKey.TD_TRADE_RULES), stock.code)
            else -> null
        }

        return WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
                .hasTheme(true)
                .title(tabInfo.name)
                .isUseOriginalUrl(true)
                .canReload(false)
                .build()
    }

    fun getTabTitles() = tabs.map { it.name }.toTypedArray()

    fun getTabTitle(position: Int): CharSequence {
        // Out-of-range positions give an empty title rather than an index exception.
        if (position < 0 || position >= tabs.size) {
            return ""
        }
        return tabs[position].name
    }

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        // If a router call returns null, the elvis fallback returns an empty Fragment, so the
        // pager never receives null.
        return when (tabs[position].id) {
            "tab_id_discussion" -> FragmentModule.getModule().createFragmentFromData(stock)
            "tab_id_news" -> FragmentModule.getModule().createFragmentByUrl(tabs[position].id)
            "tab_id_report" -> {
                FragmentModule.getModule().createFragmentByUrl(tabs[position].id)
            }
            "tab_id_trade_rule" -> WebViewFragment.newInstance(createWebData(position))
            else -> WebViewFragment.newInstance(createWebData(position))
        } ?: Fragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
