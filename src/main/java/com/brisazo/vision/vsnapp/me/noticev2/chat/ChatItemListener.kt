/*
 * Two callbacks, each receiving the NoticeChat that was selected or removed.
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat

import com.brisazo.data.NoticeChat

interface ChatItemListener {
    fun onChatSelected(chat: NoticeChat)

    fun onChatRemoved(chat: NoticeChat)
}
