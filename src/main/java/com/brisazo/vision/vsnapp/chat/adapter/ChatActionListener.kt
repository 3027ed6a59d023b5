package com.brisazo.vision.vsnapp.chat.adapter

import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.vsnapp.chat.data.MockChat

/**
 * Callbacks from chat rows back to the hosting screen.
 */
interface ChatActionListener {
    /**
     * A failed pending message is to be sent again.
     */
    fun onResendChat(chat: MockChat)

    /**
     * A link in a message was tapped; the second value is the one the row passes with it.
     */
    fun onLinkClicked(link: String, urlId: String?)

    /**
     * A sent message (one with a server id) is to be deleted.
     */
    fun onDeleteChat(chat: ChatRecord)

    /**
     * The list was laid out again after a data change.
     */
    fun checkLatestChatCovered()
}
