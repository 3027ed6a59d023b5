package com.brisazo.roboadvisor.util

import com.lorneza.data.Stock
import com.brisazo.roboadvisor.data.AnswerTableData.TableStock
import java.util.Locale

/**
 * AnswerTableData.TableStock 到 Stock 的转换工具
 */
object StockConverter {

    // 缓存 Stock 对象，避免频繁创建
    private val stockCache = mutableMapOf<String, Stock>()

    /**
     * 将 TableStock 转换为 Stock
     * @param tableStock 表格中的股票数据
     * @return Stock 对象
     */
    fun getStock(tableStock: TableStock): Stock {
        // The key lowercases market plus code, so codes that differ only in case share one cached
        // Stock.
        val key = "${tableStock.market}${tableStock.code}".lowercase(Locale.getDefault())
        // The first conversion for a key is kept for good; later name changes on a TableStock with
        // the same key are not reflected. The map is unsynchronized and unbounded.
        return stockCache[key] ?: toStock(tableStock).also {
            stockCache[key] = it
        }
    }

    /**
     * 直接转换 TableStock 到 Stock
     */
    fun toStock(tableStock: TableStock): Stock {
        return Stock().apply {
            this.market = tableStock.market
            this.symbol = tableStock.code
            this.name = tableStock.name
        }
    }
}
