/*
 * Holds an audio message's id, URL, length and source object; the factory builds one from either
 * chat type, falling back to id -1 and an empty URL.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.groupchat.GroupChatHistory

class AudioMessage(val chatId: Int, val url: String, val audioLength: Int?, val source: Any?) {
    companion object Factory {
        fun fromRecord(chat: ChatRecord) =
                AudioMessage(chat.id ?: -1, chat.content?.url ?: "", chat.audioLength, chat)

        fun fromGroupChat(chat: GroupChatHistory) =
                AudioMessage(chat.id ?: -1, chat.content ?: "", chat.audioLength, chat)
    }
}
