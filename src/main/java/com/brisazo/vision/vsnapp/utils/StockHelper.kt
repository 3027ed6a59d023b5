/*
 * Converts app stock records into request parameter maps and into shared Stock instances, and
 * classifies stocks and index tags. Conversions to Stock go through one concurrent cache keyed by
 * an upper-cased key, so repeated lookups for the same key return the same object.
 */
package com.brisazo.vision.vsnapp.utils

import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.main.StockPoolData
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

object StockHelper {

    private val sIndexUS = HashSet<String>()
    private val sIndexHK = HashSet<String>()


    private val stockCache = ConcurrentHashMap<String, Stock>()

    /**
     * Uses code() when present. Otherwise it uses symbol() with a leading market prefix removed,
     * matched case-insensitively, so market "HK" and symbol "hk00700" give "00700".
     */
    fun toParamMap(stock: VisionStock): HashMap<String, Any> {
        val code = stock.code()
        val paramCode = if (!code.isNullOrBlank()) {
            code
        } else {
            stock.symbol().let { if (it.startsWith(stock.market(), true)) it.substring(stock.market().length) else it }
        }
        stock.convertToFdStock()
        return hashMapOf(
            "market" to stock.market(),
            "code" to paramCode,
            "exchange" to stock.exchange(),
            "ei" to stock.ei(),
            "name" to stock.name()
        )
    }

    /**
     * Every null argument becomes an empty string, so the map holds no null values.
     */
    fun buildParamMap(
        name: String?,
        market: String?,
        code: String?,
        exchange: String?,
        ei: String?
    ): HashMap<String, Any> = hashMapOf(
        "name" to (name ?: ""),
        "market" to (market ?: ""),
        "code" to (code ?: ""),
        "exchange" to (exchange ?: ""),
        "ei" to (ei ?: "")
    )

    /**
     * When another thread caches this key first, putIfAbsent returns that entry. All callers
     * therefore get the same instance, and the freshly built one is dropped.
     */
    fun toFdStock(stock: VisionStock): Stock {
        val key = stock.getMarketCode().toUpperCase()
        return stockCache[key] ?: let {
            val fdStock = stock.convertToFdStock()
            stockCache.putIfAbsent(key, fdStock) ?: fdStock
        }
    }

    /**
     * Builds a minimal Stock with only name, market and symbol set, using the pool code as the
     * symbol.
     */
    fun fromPoolData(stockPoolData: StockPoolData): Stock {
        val key = (stockPoolData.market + stockPoolData.code).toUpperCase()
        return stockCache[key] ?: let {
            val fdStock = Stock()
            fdStock.name = stockPoolData.name
            fdStock.market = stockPoolData.market
            fdStock.symbol = stockPoolData.code
            stockCache.putIfAbsent(key, fdStock) ?: fdStock
        }
    }

    /**
     * Matches three index tags, each in a short and a long spelling, ignoring case.
     */
    fun isHkIndex(tag: String): Boolean {
        return tag.equals("hkHSI", true) || tag.equals(
            "HKINDEXHSI",
            true
        ) || tag.equals("hkHSCEI", true) || tag.equals(
            "HKINDEXHSCEI",
            true
        ) || tag.equals("hkHSCCI", true) || tag.equals("HKINDEXHSCCI", true)
    }

    fun isShanghai(stock: Stock): Boolean {
        return "SH".equals(stock.market, ignoreCase = true)
    }

    /**
     * Only status values 6 and 21 count as halted.
     */
    fun isHalted(stock: Stock): Boolean {
        return stock.status == 6 || stock.status == 21
    }

    fun isShenzhen(stock: Stock): Boolean {
        return "SZ".equals(stock.market, ignoreCase = true)
    }

    fun isUsIndex(tag: String): Boolean {
        return tag.equals("usDJI", true) || tag.equals("USINDEXDJI", true)
                || tag.equals("usIXIC", true) || tag.equals("USINDEXIXIC", true)
                || tag.equals("usINX", true) || tag.equals("USINDEXINX", true)
    }
}
