/*
 * Creates a FHSQuotelistFragment whose arguments store the MarketType under "key_page_type", the
 * key onViewCreated reads when saved state has none.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import android.os.Bundle
import com.lorneza.data.enums.MarketType

object FHSQuotelistFragmentFactory {

    @JvmStatic
    fun newInstance(marketType: MarketType): FHSQuotelistFragment {
        val productListFragment =
            FHSQuotelistFragment()
        val bundle = Bundle()
        bundle.putSerializable("key_page_type", marketType)

        productListFragment.arguments = bundle
        return productListFragment
    }

}
