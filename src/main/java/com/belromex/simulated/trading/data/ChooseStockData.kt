package com.belromex.simulated.trading.data

import com.brisazo.elderwand.httpprovider.data.SearchData

/**
 * A group of suggested stocks on the stock search page: its title, the page its title opens and
 * its stocks.
 */
data class ChooseStockData(
    val name: String? = null,
    val url: String? = null,
    val list: List<SearchData.AStock> = emptyList()
)
