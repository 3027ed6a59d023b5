/*
 * Declares what a chat view must provide: the chat's identity, display of history and latest
 * records, range and unread changes, call permission results, phone numbers and send outcomes,
 * plus toast, warning, loading and dialog control.
 */
package com.brisazo.vision.vsnapp.chat

import com.brisazo.data.chat.CallPhonePermission
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.vsnapp.chat.adapter.ChatPhoneNumber

interface ChatView : com.belromex.mvpframework.view.BaseView {

    fun getChatUserId(): String

    fun getChatTitle(): String?

    /**
     * How many records the chat shows.
     */
    fun getRecordCount(): Int

    fun showHistoryRecords(records: List<ChatRecord>?)

    fun showLatestRecords(records: List<ChatRecord>?)

    fun onRecordsRangeChanged(type: Int, startTime: Long, endTime: Long)

    fun onUnreadCountChanged(count: Int)

    fun onCallPermissionResult(permission: CallPhonePermission?)

    fun showPhoneNumbers(phoneNumbers: List<ChatPhoneNumber>?)

    /**
     * record defaults to null, so a send outcome can be reported without a record.
     */
    fun sendChatCallback(type: Int, isSuccess: Boolean, record: ChatRecord? = null)

    fun showToast(message: String?)

    fun showWarning(message: String?)

    fun hideLoading()

    fun dismissDialog()
}
