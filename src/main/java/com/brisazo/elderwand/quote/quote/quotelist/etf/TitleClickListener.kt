/*
 * Passes the holder's bound industry to the adapter's industryClickListener on click; nothing
 * happens if either is null.
 */
package com.brisazo.elderwand.quote.quote.quotelist.etf

import android.view.View

internal class TitleClickListener(
    private val holder: ETFTabAdapter.ETFTitleViewHolder,
    private val adapter: ETFTabAdapter
) : View.OnClickListener {

    override fun onClick(v: View){
        holder.industry?.let {
            adapter.industryClickListener?.invoke(it)
        }
    }
}
