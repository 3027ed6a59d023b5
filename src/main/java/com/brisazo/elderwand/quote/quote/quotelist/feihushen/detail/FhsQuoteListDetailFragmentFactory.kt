/*
 * Builds an FhsQuoteListDetailFragment whose arguments Bundle holds the given Industry as a
 * Parcelable under "key_industry".
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import android.os.Bundle
import com.lorneza.data.Industry

object FhsQuoteListDetailFragmentFactory {

    @JvmStatic
    fun newInstance(industry: Industry): FhsQuoteListDetailFragment {
        val fragment = FhsQuoteListDetailFragment()
        val args = Bundle()
        args.putParcelable("key_industry", industry)
        fragment.arguments = args
        return fragment
    }

}
