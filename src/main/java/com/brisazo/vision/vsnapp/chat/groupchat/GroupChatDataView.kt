package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatUser
import com.brisazo.vision.vsnapp.chat.data.MockGroupChatHistory

/**
 * What GroupChatAdapter reports to its host: taps, long presses and changes on the messages.
 */
interface GroupChatDataView {
    /**
     * The list was laid out again after a data change.
     */
    fun checkContentOverlap()

    fun onRemoveUser(data: GroupChatUser)

    /**
     * A sent message (one with a server id) is to be deleted.
     */
    fun onHistoryFailed(chat: GroupChatHistory)

    /**
     * A long press on an avatar: the sender is to be mentioned.
     */
    fun onHistoryRead(item: GroupChatHistory)

    /**
     * An audio message started playing.
     */
    fun onHistoryUpdated(chat: GroupChatHistory)

    /**
     * An image was opened.
     */
    fun onHistoryRemoved(history: GroupChatHistory)

    /**
     * A failed pending message is to be sent again.
     */
    fun onMockHistoryLoaded(mock: MockGroupChatHistory)

    fun onSearchText(link: String)

    /**
     * An avatar was tapped.
     */
    fun onHistoryAdded(chat: GroupChatHistory)

    /**
     * A video was opened.
     */
    fun onHistoryRevoked(chat: GroupChatHistory)
}
