/*
 * Turns an applyTime string into a relative day label for display: today, yesterday or the day
 * before. The label is worked out on first read and then cached. Any other date, a blank time or a
 * parse error gives an empty string.
 */
package com.brisazo.data.today

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days

class ContentHasToday(private val applyTime: String? = null, val todaySign: Boolean? = null) {

    val formattedTime: String
        get() {
            // After the first read the cached value is returned, so later changes in the current
            // date never update the label.
            return if (_formattedTime != null)
                _formattedTime!! else {

                var time = ""

                // Null or empty applyTime skips parsing and leaves the label as "".
                if (!applyTime.isNullOrEmpty()) {
                    try {
                        val dayTime = DateTime.parse(applyTime).withZone(DateTimeZone.forID("Asia/Shanghai"))
                        val nowTime = DateTime.now()
                        // daysBetween compares calendar dates in the applyTime zone, so anything
                        // applied on the same local date reads as today.
                        when {
                            daysBetween(dayTime, nowTime) == 0 -> time = "今日"
                            // For example, with applyTime on the previous calendar day, the first
                            // check gives 1. Shifting now back one day gives 0, so the label
                            // becomes 昨日.
                            daysBetween(dayTime, nowTime.minusDays(1)) == 0 -> time = "昨日"
                            daysBetween(dayTime, nowTime.minusDays(2)) == 0 -> time = "前日"
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }
                // An empty result is cached too, so a failed parse or an old date is never
                // retried.
                _formattedTime = time

                time
            }
        }

    private var _formattedTime: String? = null

    private fun daysBetween(time1: DateTime, time2: DateTime): Int {
        // Moving time2 into time1's zone makes both local dates come from one calendar. The result
        // is positive when time2 is on a later date.
        val days = Days.daysBetween(time1.toLocalDate(), time2.withZone(time1.zone).toLocalDate())
        return days.days
    }
}
