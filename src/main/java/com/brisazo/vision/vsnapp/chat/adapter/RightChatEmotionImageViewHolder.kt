/*
 * Right-side emotion image row that binds like the left image row and, unlike the plain right
 * image row, is user-clickable.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import com.brisazo.data.chat.ChatRecord

class RightChatEmotionImageViewHolder(containerView: View, chatAdapter: ChatAdapter) : LeftChatImageViewHolder(containerView, chatAdapter) {
    override fun bind(chat: ChatRecord) {
        super.bind(chat)
    }

    override fun isUserClickable() = true
}
