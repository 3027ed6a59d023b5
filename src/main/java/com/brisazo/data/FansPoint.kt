/*
 * Holds one fan-point change and turns its createdAt text into a DateTime in the Asia/Shanghai
 * zone, parsed on the first read of createDateTime and cached after that.
 */
package com.brisazo.data

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class FansPoint(
        val type: PointUpdateType? = null,
        val sourceType: String?,
        val fansPointUpdate:Int = 0,
        val createdAt:String? = null
) {
    /**
     * Cache for createDateTime, where null means not yet computed; it is transient, so it is left
     * out of serialization.
     */
    @Transient private var createTime: DateTime? = null
    val createDateTime: DateTime
        get() {
            if(createTime != null) {
                return createTime!!
            }

            // A missing or unparsable createdAt falls back to the current time, and that time is
            // cached too.
            val time =  if(createdAt == null) DateTime.now()
                        else {
                            try {
                                DateTime.parse(createdAt)
                                        .withZone(DateTimeZone.forID("Asia/Shanghai"))
                            } catch (ex: Exception) {
                                DateTime.now()
                            }
                        }

            createTime = time
            return time
        }
}
