/*
 * Right-side PDF row: the left PDF row, marked as not user-clickable.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View

class RightChatPdfViewHolder(containerView: View, chatAdapter: ChatAdapter) : LeftChatPdfViewHolder(containerView, chatAdapter) {
    override fun isUserClickable() = false
}
