package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import com.scwang.smartrefresh.layout.a.i_2
import com.scwang.smartrefresh.layout.c.d

class FhsQuoteListRefreshListener(private val fragment: FhsQuoteListDetailFragment) : d {

    /**
     * Pull-to-refresh reloads the stock list through the fragment's presenter; the refresh layout
     * argument is not used.
     */
    override fun Sf(refreshlayout: i_2) {
        fragment.getPresenter().refreshStocks()
    }
}
