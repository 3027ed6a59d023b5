/*
 * Builds a ChoiceListFragment and sets as its arguments a Bundle holding the market type as a
 * serializable under "key_page_type".
 */
package com.brisazo.elderwand.quote.quote.choicelist

import android.os.Bundle

import com.lorneza.data.enums.MarketType

object ChoiceListFragmentFactory {
    @JvmStatic
    fun newInstance(stockType: MarketType): ChoiceListFragment {
        val fragment = ChoiceListFragment()
        val bundle = Bundle()
        bundle.putSerializable("key_page_type", stockType)
        fragment.arguments = bundle
        return fragment
    }
}
