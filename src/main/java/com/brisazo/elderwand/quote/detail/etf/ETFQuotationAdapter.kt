/*
 * Pager adapter for the ETF quote detail screen, built on one fixed tab list. getCount, titles and
 * titleAt all read that list. getItem maps each tab id to a fragment.
 */
package com.brisazo.elderwand.quote.detail.etf

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.StockTab
import com.brisazo.visionapp.router.FragmentModule

class ETFQuotationAdapter(fm: FragmentManager, stock: Stock) : FragmentStatePagerAdapter(fm) {
    private val tabs =
        listOf(
            StockTab("stock_news", "资讯")
        )
    val titles: Array<String> get() = tabs.map { it.name }.toTypedArray()

    /**
     * Any index outside the tab list, such as -1 or 1 with one tab, yields an empty title instead
     * of throwing.
     */
    fun titleAt(index: Int): CharSequence {
        return if (index < 0 || index >= tabs.size) {
            ""
        } else {
            tabs[index].name
        }
    }

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        return when (tabs[position].id) {
            "stock_news" -> {
                // The router may return null, and then an empty Fragment fills the page so the
                // pager always gets a fragment.
                FragmentModule.getModule().createFragmentWithParams(
                    "ETF",
                    "行情详情页"
                ) ?: Fragment()
            }
            else -> {
                Fragment()
            }
        }
    }

    /**
     * Pages get no titles here; callers read titles or titleAt instead.
     */
    override fun getPageTitle(position: Int) = ""

}
