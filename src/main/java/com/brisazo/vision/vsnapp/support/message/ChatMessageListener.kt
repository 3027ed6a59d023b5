/*
 * Base for chat-command listeners: it accepts every generic message, but its final onMessage does
 * nothing, so subclasses act only through onRoomMessage on chat messages valid by their own check.
 */
package com.brisazo.vision.vsnapp.support.message

import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.belromex.imclient.model.BaseMsg
import com.belromex.imclient.model.CmdEnum

abstract class ChatMessageListener : SocketMessageListener {

    override fun isValidMessage(baseMsg: BaseMsg<*>): Boolean {
        return true
    }

    final override fun onMessage(baseMsg: BaseMsg<*>) {
    }

    override fun isValidRoomMessage(chatMessage: SocketGroupChatMessage): Boolean {
        return chatMessage.isValidMsg()
    }

    override val cmdTypes: List<CmdEnum>
        get() = listOf(CmdEnum.CMD_CHAT)

}
