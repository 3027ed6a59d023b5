/*
 * Supplies a two-page pager in which position 0 shows OptionalStockListFragment and every other
 * position shows QuoteListMainFragment.
 */
package com.brisazo.elderwand.quote.quote.pagerAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.brisazo.elderwand.quote.optional.OptionalStockListFragment
import com.brisazo.elderwand.quote.quote.quotelist.QuoteListMainFragment

class QuoteMainPagerAdapter protected constructor() :
    FragmentPagerAdapter(null) {

    override fun getItem(position: Int): Fragment {
        // Only 0 is tested, so with a count of 2, position 1 gets the quote list.
        return if (position == 0) {
            OptionalStockListFragment()
        } else {
            QuoteListMainFragment()
        }
    }

    override fun getCount(): Int {
        return 2
    }

}
