/*
 * Sends click events through TrackHelper.trackNativeAppClick. Each event carries the page and
 * event name the caller passes, plus a property map for the tapped notice, chat or announcement.
 * Map values may be null, for example a chat with no type. Announcement taps always use the fixed
 * event name "点击公告".
 */
package com.brisazo.vision.vsnapp.me.notice

import com.brisazo.data.NoticeChat
import com.brisazo.data.user.MessageData
import com.brisazo.vision.sensorsdata.TrackHelper

/**
 * Sensors events of the message centre: notice, chat and announcement taps.
 */
object NoticeTracker {

    fun trackInform(pageName: String, eventName: String, noticeTitle: String?, id: Int?) {
        TrackHelper.trackNativeAppClick(pageName, eventName, mapOf("notice_title" to noticeTitle, "notice_id" to id))
    }

    fun trackChatNotice(pageName: String, eventName: String, chat: NoticeChat) {
        TrackHelper.trackNativeAppClick(pageName, eventName, mapOf("chat_id" to chat.chatId, "chat_type" to chat.chatType?.name))
    }

    fun trackAnnouncementClick(pageName: String, data: MessageData) {
        TrackHelper.trackNativeAppClick(pageName, "点击公告", mapOf("notice_id" to data.id))
    }
}
