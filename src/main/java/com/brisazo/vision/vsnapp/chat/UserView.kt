/*
 * Callbacks for changes to a chat user and to its block state.
 */
package com.brisazo.vision.vsnapp.chat

import com.brisazo.data.chat.ChatUser

interface UserView : com.belromex.mvpframework.view.BaseView {
    fun onChatUserChanged(user: ChatUser?)
    fun onBlockChanged(blocked: Boolean?)
}
