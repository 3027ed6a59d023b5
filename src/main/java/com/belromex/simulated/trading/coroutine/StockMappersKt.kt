/*
 * Maps trade records to Stock objects by copying name, market and code, and tells index codes
 * apart by the market and the code prefix.
 */
package com.belromex.simulated.trading.coroutine

import com.lorneza.data.Stock
import com.belromex.simulated.trading.data.EntrustData
import com.belromex.simulated.trading.data.HoldData

/**
 * The market is compared ignoring case. For example, sh with 000001 is an index, sz with 000001 is
 * not, and any other market always gives false.
 */
fun isIndexCode(market: String, code: String): Boolean {
    return when {
        market.equals("sh", ignoreCase = true) -> code.startsWith("000")
        market.equals("sz", ignoreCase = true) -> code.startsWith("399")
        else -> false
    }
}

fun EntrustData.toStock(): Stock {
    return Stock().apply {
        name = productName
        this.market = this@toStock.market
        symbol = this@toStock.code
    }
}

fun HoldData.toStock(): Stock {
    return Stock().apply {
        name = productName
        this.market = this@toStock.market
        symbol = this@toStock.code
    }
}
