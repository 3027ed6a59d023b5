/*
 * Supplies a view pager with three pages, one ChoiceListFragment per market type. It records each
 * page instance the FragmentManager hands back in fragments, indexed by position.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorneza.data.enums.MarketType

class ChoiceListMainPageAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    /**
     * A slot stays null until instantiateItem has run for that position.
     */
    val fragments = arrayOfNulls<ChoiceListFragment>(3)
    override fun getItem(position: Int): Fragment {
        // Positions 0, 1 and 2 map to HK, US and ZGG. Any other position also falls back to ZGG.
        val marketType = when (position) {
            0 -> MarketType.HK
            1 -> MarketType.US
            2 -> MarketType.ZGG
            else -> MarketType.ZGG
        }
        return ChoiceListFragmentFactory.newInstance(marketType)
    }

    override fun getCount(): Int {
        return 3
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super.instantiateItem can return a fragment the FragmentManager already holds without
        // calling getItem, so the array is filled here rather than in getItem.
        val fragment =  super.instantiateItem(container, position) as ChoiceListFragment
        fragments[position] = fragment
        return fragment
    }

}
