/*
 * Formats epoch times as Asia/Shanghai wall-clock strings with Joda-Time. Each formatter catches
 * any exception and returns an empty string instead of throwing.
 */
package com.brisazo.elderwand.quote.ktx

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * 格式化日期
 *
 * @return yyyy年MM月dd日 星期X
 */
fun Long.formatChineseDate(): String {
    var result = ""
    try {
        // EEE follows the default locale, so the replace only changes output when that locale
        // writes weekdays with 周. Elsewhere the weekday stays as the locale gives it.
        result = DateTime(this)
            .withZone(DateTimeZone.forID("Asia/Shanghai"))
            .toString("yyyy年MM月dd日 EEE").replace("周", "星期")

    } catch (e: Exception) {

    }

    return result
}

/**
 * 格式化日期
 *
 * @return yyyy-MM-dd HH:mm
 */
fun Long.formatMinute(): String {
    return try {
        DateTime(this)
            .withZone(DateTimeZone.forID("Asia/Shanghai"))
            .toString("yyyy-MM-dd HH:mm")

    } catch (e: Exception) {
        ""
    }
}

/**
 * 格式化日期
 *
 * 输入：秒
 * @return HH:mm:ss
 */
fun Long.formatSecondsClock(): String {
    return try {
        // The input is in seconds, so it is scaled to milliseconds first. For example, 3600
        // becomes 3,600,000 ms, which is 01:00 UTC and formats as "09:00:00" in Shanghai.
        val time = this * 1000
        DateTime(time)
            .withZone(DateTimeZone.forID("Asia/Shanghai"))
            .toString("HH:mm:ss")

    } catch (e: Exception) {
        ""
    }
}

/**
 * 格式化日期
 *
 * 输入：milliSecond
 * @return yyyy-MM-dd
 */
fun Long.formatDay(): String {
    return try {
        DateTime(this)
            .withZone(DateTimeZone.forID("Asia/Shanghai"))
            .toString("yyyy-MM-dd")
    } catch (e: Exception) {
        ""
    }
}
