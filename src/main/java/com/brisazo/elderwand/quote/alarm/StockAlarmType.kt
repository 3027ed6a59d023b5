/*
 * Selects which alarm list StockAlarmListFragment shows and requests.
 */
package com.brisazo.elderwand.quote.alarm

enum class StockAlarmType {
    STOCK_ALARM,
    OPTIONAL_STOCK_ALARM
}
