/*
 * Builds the tab list for a stock's analysis pager and creates each tab's fragment when it is
 * asked for. setStock stores the stock and registers the adapter as its own FragmentCallbacks
 * listener. It then passes an ordered tab list to setTabs. findFragment maps each tab id to a
 * fragment: the video tab comes from the host's AnalysisCallback, the fund and introduction tabs
 * are built from formatted URLs through FragmentModule, and the rest use their fragments'
 * factories with the stored stock. Several branches dereference the stock with !!, so setStock has
 * to run before those tabs are requested.
 */
package com.brisazo.elderwand.quote.detail.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorneza.data.Stock
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.quote.detail.finance.FinancialFragment
import com.brisazo.elderwand.quote.detail.individual.IndividualAnnouncementFragment
import com.brisazo.elderwand.quote.detail.individual.IndividualNewsFragment
import com.brisazo.elderwand.quote.quote.report.ReportFragment
import com.brisazo.elderwand.quote.support.tracking.QuoteConfig
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.visionapp.router.FragmentModule
import com.belromex.domain.DomainManager
import java.util.Locale

class QuoteDetailAnalysisAdapter(
    fm: FragmentManager,
    context: Context,
    private val listener: AnalysisCallback
) : TabStatePagerAdapter<SimpleTabItem>(fm), FragmentCallbacks<SimpleTabItem> {

    /**
     * findFragment matches on these ids, so any tab added in setStock needs a branch there or
     * creating it throws.
     */
    private val videoTabId = "tabIdVideo"
    private val fundTabId = "tabIdFund"
    private val newsTabId = "tabIdNews"
    private val announcementTabId = "tabIdAnnouncement"
    private val introductionTabId = "tabIdIntroduction"
    private val financialTabId = "tabIdFinancial"
    private val stockReportTabId = "tabIdStockReport"

    private var stock: Stock? = null
    /**
     * Read once when the adapter is built. A null or blank value keeps the introduction tab out of
     * setStock's list.
     */
    private val introUrl = QuoteConfig.getIntroductionUrl(context)?.trim()

    /**
     * Exposes getPageTitle so callers can read a tab title by position.
     */
    fun getTabTitle(position: Int): CharSequence {
        return getPageTitle(position);
    }

    override fun findFragment(tab: SimpleTabItem, ordinal: Int): Fragment? {
        return when (tab.id) {
            videoTabId -> {
                listener.createVideoFragment()
            }
            fundTabId -> {
                // The domain pattern is filled with the stock code first and then the market,
                // lowercased with the default locale.
                val url = DomainManager.getPageDomain(DomainKey.ASTOCK_FUND).format(
                    stock!!.code,
                    stock!!.market.lowercase(Locale.getDefault())
                )
                FragmentModule.getModule().createFragment(url, false)
            }
            newsTabId -> {
                IndividualNewsFragment.newInstance(stock)
            }
            announcementTabId -> {
                IndividualAnnouncementFragment.newInstance(stock)
            }
            stockReportTabId -> {
                ReportFragment.create(stock!!)
            }
            introductionTabId -> {
                // This tab exists only when introUrl is non-blank, so the empty fallback just
                // satisfies the nullable type. The pattern is filled with the lowercased
                // marketCode.
                val url = String.format(introUrl ?: "", stock!!.marketCode.lowercase(Locale.getDefault()))
                FragmentModule.getModule().createFragment(url, false)
            }
            financialTabId -> {
                FinancialFragment.newInstance(stock)
            }
            else -> {
                // Any tab id without a branch fails here instead of returning null.
                throw IllegalArgumentException("Error on calling getItem method of QuoteDetailAnalysisAdapter, as tab.id(${tab.id}) not defined")
            }
        }
    }

    fun setStock(quotation: Stock) {
        this.stock = quotation;
        // This adapter implements FragmentCallbacks through findFragment, and it registers itself
        // before the tabs are set.
        setListener(this);

        // List order is tab order. With a blank introUrl there are six tabs and stockReportTabId
        // sits at index 4. With a non-blank introUrl there are seven tabs and it moves to index 5.
        val tabs = mutableListOf<SimpleTabItem>()
        tabs.add(SimpleTabItem(videoTabId, "" + "讨论"))
        tabs.add(SimpleTabItem(newsTabId, "" + "资讯"))
        tabs.add(SimpleTabItem(fundTabId, "" + "资金"))
        tabs.add(SimpleTabItem(announcementTabId, "" + "公告"))
        introUrl?.takeIf { it.isNotBlank() }?.run {
            tabs.add(SimpleTabItem(introductionTabId, "" + "简况"))
        }
        tabs.add(SimpleTabItem(stockReportTabId, "研报"))
        tabs.add(SimpleTabItem(financialTabId, "" + "财务"))
        setTabs(tabs)
    }

    /**
     * The host supplies the video tab's fragment, since findFragment has no way to build it
     * itself.
     */
    public interface AnalysisCallback {
        fun createVideoFragment(): Fragment
    }
}
