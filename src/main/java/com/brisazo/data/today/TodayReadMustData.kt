/*
 * Describes one must-read entry for a tag or event. It can carry a ContentBean and an icon type.
 * It also parses its showTime in Shanghai time.
 */
package com.brisazo.data.today

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TodayReadMustData(var tagId: String?,
                        var tagName: String?,
                        var tagType: String?,
                        var jumpUrl: String?,
                        var showTime: String?,
                        var dayTimeAndWeek: String?,
                        var total: Int?,
                        var keywords: List<String>?,
                        var contentBean: ContentBean?,
                        var icon: TodayIconType?) {

    /**
     * Not a constructor parameter, so it stays 0 until a caller sets it after construction.
     */
    var sectionId: Long = 0
    /**
     * True only for a tagType of exactly "event".
     */
    fun isEvent() = tagType == "event"
    fun getEventShowTime(): DateTime? {
        // Unlike ContentBean, an unparsable showTime gives null here, so callers must handle a
        // missing time.
        return try {
            DateTime.parse(showTime).withZone(DateTimeZone.forID("Asia/Shanghai"))
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
