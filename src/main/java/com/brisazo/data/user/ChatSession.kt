/*
 * Describes one chat session with its unread count and last message, and turns that message's
 * timestamp into a DateTime.
 */
package com.brisazo.data.user

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ChatSession(
    val id: Int? = null,
    val sessionId: String? = null,
    val userId: String? = null,
    val withUser: String? = null,
    var unReadCount: Int? = null,
    val lastRecordId: String? = null,
    val lastMessage: String? = null,
    val lastMessageAt: String? = null,
    val user: User? = null
) {
    /**
     * With no timestamp this returns the current time; otherwise the parsed instant is shown in
     * Asia/Shanghai time.
     */
    val time: DateTime
        get() {
            return if (lastMessageAt == null) DateTime.now() else
                DateTime.parse(lastMessageAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
        }
}
