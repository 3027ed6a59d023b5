/*
 * Right-side link row that binds exactly like the left link row but is reported as not
 * user-clickable.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import com.brisazo.data.chat.ChatRecord

class RightChatLinkViewHolder(containerView: View, chatAdapter: ChatAdapter) : LeftChatLinkViewHolder(containerView, chatAdapter) {
    override fun bind(chat: ChatRecord) {
        super.bind(chat)
    }

    override fun isUserClickable() = false
}
