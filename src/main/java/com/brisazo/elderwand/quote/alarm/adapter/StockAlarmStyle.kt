/*
 * Passed to StockAlarmAdapter; the delegate below picks SIMPLE for its compact embedded list.
 */
package com.brisazo.elderwand.quote.alarm.adapter

/**
 * 描述: 个股异动样式：简洁版和复杂版
 *
 */
enum class StockAlarmStyle {

    SIMPLE,

    COMPLEX
}
