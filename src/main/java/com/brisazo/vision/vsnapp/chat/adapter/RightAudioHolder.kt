/*
 * Right-side audio row that binds exactly like the left audio row but reports itself as not
 * user-clickable.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import com.brisazo.data.chat.ChatRecord

class RightAudioHolder(containerView: View, chatAdapter: ChatAdapter) : LeftAudioHolder(containerView, chatAdapter) {
    override fun bind(chat: ChatRecord) {
        super.bind(chat)
    }

    override fun isUserClickable() = false
}
