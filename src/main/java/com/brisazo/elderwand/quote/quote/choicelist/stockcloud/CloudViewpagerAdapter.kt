/*
 * Supplies a ViewPager with three StockCloudPagerFragment pages, giving each page its one-based
 * position as the argument to newInstance.
 */
package com.brisazo.elderwand.quote.quote.choicelist.stockcloud

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CloudViewpagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Position 0 gets argument 1 and position 1 gets 2; any other position, which with a count
        // of 3 means position 2, gets 3.
        return when (position) {
            0 -> StockCloudPagerFragment.newInstance(1)
            1 -> StockCloudPagerFragment.newInstance(2)
            else -> StockCloudPagerFragment.newInstance(3)
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
