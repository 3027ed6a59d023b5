/*
 * Wraps one TopicBottomNotice as an AlmightyItemModule with only an id and the item.
 */
package com.brisazo.data.topic

import com.brisazo.data.live.TopicBottomNotice
import com.brisazo.data.main.AlmightyItemModule

class BottomNoticeModule(
    id: Long? = null,
    notice: TopicBottomNotice? = null,
) : AlmightyItemModule<TopicBottomNotice>(id, item = notice) {
    /**
     * Empty when no notice is set or its hasContent() returns false.
     */
    fun isEmpty(): Boolean = item == null || item!!.hasContent() == false
}
