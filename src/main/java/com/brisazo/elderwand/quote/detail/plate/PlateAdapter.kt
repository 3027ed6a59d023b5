/*
 * Builds a two-tab pager adapter for one stock. The constructor registers the adapter as its own
 * fragment callback and fixes the tab list. Each tab's fragment is then created on demand from the
 * stock passed in.
 */
package com.brisazo.elderwand.quote.detail.plate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorneza.data.Stock
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.visionapp.router.FragmentModule

class PlateAdapter(fm: FragmentManager, private val stock: Stock)
    : TabStatePagerAdapter<SimpleTabItem>(fm), FragmentCallbacks<SimpleTabItem> {

    private val videoTabId: String = "tab_id_video"
    private val stockTabId = "tab_id_stock"

    /**
     * Registers this adapter as the source of tab fragments, then installs the video tab at index
     * 0 and the stock tab at index 1.
     */
    init {
        setListener(this)
        val tabs = ArrayList<SimpleTabItem>()
        tabs.add(SimpleTabItem(videoTabId, "讨论"))
        tabs.add(SimpleTabItem(stockTabId, "个股"))
        setTabs(tabs)
    }

    override fun attachFragment(i: Int, fragment: Fragment) {
        super.attachFragment(i, fragment)
    }

    /**
     * Only the exact string "video" maps to 0; every other string, including an unknown or empty
     * one, maps to 1. This follows the tab order set in init.
     */
    fun getTabPosition(tab: String): Int {
        return when (tab) {
            "video" -> 0
            else -> 1
        }
    }

    /**
     * Any id other than the two set in init throws, so a tab added in init needs a branch here
     * too.
     */
    override fun findFragment(tab: SimpleTabItem, position: Int): Fragment? {
        return when (tab.id) {
            videoTabId -> FragmentModule.getModule().createFragmentFromData(stock)
            stockTabId -> PlateStockFragment.create(stock)
            else -> throw IllegalArgumentException("Error on calling getItem method of PlatAdapter, as tab.id(${tab.id}) not defined")
        }
    }
}
