package com.brisazo.vision.vsnapp.chat.adapter

import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.vsnapp.chat.data.MockChat

/**
 * Callbacks from chat rows back to the hosting screen.
 */
interface ChatActionListener {
    fun retryMockChat(chat: MockChat)
    fun handleTextLinkClick(link: String, content: String?)
    fun onBindViewHolder()
    fun onRecordClick(record: ChatRecord)
}
