/*
 * Callbacks for a tap on a row and a tap on its add action; the stock passed may be null.
 */
package com.brisazo.elderwand.quote.xuangu.institution

import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock

interface InstitutionStockListener {

    fun onStockClick(jIGouStock: JIGouStock?)

    fun onAddToWatchlist(jIGouStock: JIGouStock?)

}
