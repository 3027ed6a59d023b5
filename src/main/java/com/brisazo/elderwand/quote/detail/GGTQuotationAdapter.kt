/*
 * Builds the detail pager's pages for one stock. The tab list is fixed at construction from
 * isHsExchange. getItem maps each tab id to a native fragment, or otherwise to a WebViewFragment
 * whose URL getWebData formats from a domain template. Titles come from getTabTitle and getTitles,
 * while getPageTitle stays blank.
 */
package com.brisazo.elderwand.quote.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorneza.data.Stock
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.quote.StockTab
import com.brisazo.elderwand.quote.detail.finance.FinancialFragment
import com.brisazo.elderwand.quote.detail.introduction.IntroductionFragment
import com.brisazo.elderwand.quote.quote.report.ReportFragment
import com.brisazo.elderwand.quote.support.webview.WebViewFragment
import com.brisazo.elderwand.quote.support.webview.data.IWebData
import com.brisazo.elderwand.quote.support.webview.data.WebDataType
import com.brisazo.elderwand.quote.support.webview.data.WebViewData
import com.brisazo.visionapp.router.FragmentModule
import com.belromex.domain.DomainManager

internal class GGTQuotationAdapter(fm: FragmentManager, private val stock: Stock)
    : FragmentStatePagerAdapter(fm) {

    // 沪深股票共有5个页面，否则是4个页面
    private val tabs: List<StockTab> = if (stock.isHsExchange) {
        listOf(StockTab("hs_video", "讨论"),
                StockTab("ggt_news", "资讯"),
                StockTab("ggt_report", "公告"),
                StockTab("stock_report", "研报"),
                StockTab("hs_profiles", "简况"))
    } else {
        listOf(StockTab("hs_video", "讨论"),
                StockTab("ggt_news", "资讯"),
                StockTab("ggt_report", "公告"),
                StockTab("ggt_info", "资料"))
    }

    private fun getWebData(position: Int): IWebData {
        // HK and US stocks use fixed short codes, and others use their own exchange value; news
        // URLs ignore this and use stock.market.
        val exchange: String = if (stock.isHkExchange) {
            "hk"
        } else if (stock.isUsExchange) {
            "us"
        } else {
            stock.exchange
        }
        val tab = tabs[position]
        // The tabs that reach here from getItem are ggt_news, ggt_report and ggt_info, and each of
        // them gets a URL; any other id gives null. Each template is filled with two values in
        // order, so an HK stock's info page gets ("hk", symbol).
        val destUrl: String? = when (tab.id) {
            "ggt_news" -> {
                String.format(DomainManager.getPageDomain(DomainKey.STOCK_NEWS), stock.market, stock.symbol)
            }
            "ggt_info" -> {
                String.format(DomainManager.getPageDomain(DomainKey.STOCK_INFO), exchange, stock.symbol)
            }
            "ggt_finance" -> {
                String.format(DomainManager.getPageDomain(DomainKey.STOCK_FINACE), exchange, stock.symbol)
            }
            "ggt_report" -> {
                String.format(DomainManager.getPageDomain(DomainKey.STOCK_REPORT), exchange, stock.symbol)
            }
            else -> null
        }
        val dataBuilder = WebViewData.Builder(WebDataType.LOAD_FROM_URL, destUrl)
                .hasTheme(true)
                .title(tab.name)
                .canReload(false)
        return dataBuilder.build()
    }

    /**
     * Every position returns empty; callers that need labels use getTabTitle or getTitles.
     */
    override fun getPageTitle(position: Int): CharSequence = ""

    /**
     * Out-of-range positions return an empty string instead of throwing, unlike getItem, which
     * indexes tabs directly.
     */
    fun getTabTitle(position: Int): CharSequence =
            if (position in 0 until tabs.size) {
                tabs[position].name
            } else {
                ""
            }

    fun getTitles(): Array<String> = tabs.map { it.name }.toTypedArray()

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        val id = tabs[position].id
        return when (id) {
            "hs_profiles" -> IntroductionFragment.newInstance(stock)
            "hs_finance" -> FinancialFragment.newInstance(stock)
            "stock_report" -> ReportFragment.create(stock)
            "hs_video" -> {
                // The module may return null, and falling back to an empty Fragment makes sure the
                // pager still gets a page.
                val fragment = FragmentModule.getModule().createFragmentFromData(stock)
                fragment ?: Fragment()
            }
            else -> WebViewFragment.newInstance(getWebData(position))
        }
    }

}
