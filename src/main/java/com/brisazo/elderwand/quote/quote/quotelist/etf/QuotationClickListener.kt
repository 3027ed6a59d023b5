/*
 * Passes the holder's bound stock to the adapter's stockClickListener on click; nothing happens if
 * either is null.
 */
package com.brisazo.elderwand.quote.quote.quotelist.etf

import android.view.View

internal class QuotationClickListener(
    private val holder: ETFTabAdapter.ETFQuotationViewHolder,
    private val adapter: ETFTabAdapter
) : View.OnClickListener {

    override fun onClick(v: View) {
        holder.stock?.let {
            adapter.stockClickListener?.invoke(it)
        }
    }
}
