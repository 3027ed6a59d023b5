/*
 * Wraps one content item and picks its display text and display time.
 */
package com.brisazo.data.today

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ContentBean(var contentId: String?,
                  var title: String?,
                  var dataType: String?,
                  var pointContent: String?,
                  var applyTime: String?) {

    fun getShowContent(): String? {
        // Only a dataType of exactly "point" shows pointContent; null or any other type shows
        // title.
        return if (dataType == "point") {
            pointContent
        } else {
            title
        }
    }

    fun getShowTime(): DateTime {
        // An unparsable applyTime is logged and replaced by the current time in the default zone,
        // not Shanghai time.
        val time = try {
            DateTime.parse(applyTime).withZone(DateTimeZone.forID("Asia/Shanghai"))
        } catch (e: Throwable) {
            e.printStackTrace()
            DateTime.now()
        }
        return time
    }
}
