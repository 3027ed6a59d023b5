/*
 * Converts two kinds of alarm records into Stock, copying exchange or market, instrument code and
 * name into market, symbol and name. Other Stock fields keep their defaults.
 */
package com.brisazo.elderwand.quote.ktx

import com.lorneza.data.Stock
import com.lorneza.data.SysAlarmData
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData

fun SysAlarmData.toStockFromSysAlarm(): Stock {
    return Stock().also {
        it.market = exchangeID
        it.symbol = instrumentID
        it.name = instrumentName
    }
}

fun GPSysAlarmData.toStockFromGpAlarm(): Stock {
    return Stock().also {
        it.market = market
        it.symbol = instrument
        it.name = instName
    }
}
