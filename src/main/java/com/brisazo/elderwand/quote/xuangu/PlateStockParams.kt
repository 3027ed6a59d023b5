/*
 * Holds a list of plate stocks with an enabled flag, a delay and an interval.
 */
package com.brisazo.elderwand.quote.xuangu

import com.lorneza.data.Stock

class PlateStockParams(
        val plateStocks: List<Stock>,
        val enabled: Boolean, val delay: Long, val interval: Long)
