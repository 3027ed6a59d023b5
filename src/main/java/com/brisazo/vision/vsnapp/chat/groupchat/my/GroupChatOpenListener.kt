/*
 * Callback through which a chosen group chat is handed over to be opened.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.my

import com.brisazo.data.groupchat.GroupChat

interface GroupChatOpenListener {
    fun openGroupChat(roomInfo:GroupChat)
}
