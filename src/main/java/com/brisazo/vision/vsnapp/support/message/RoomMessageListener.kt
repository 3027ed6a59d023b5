/*
 * Chat listener bound to one room chosen with setRoomId: generic messages pass only when their
 * roomId equals it, and chat messages must also be valid in the session. Its final onMessage does
 * nothing, so delivery happens only through onRoomMessage.
 */
package com.brisazo.vision.vsnapp.support.message

import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.belromex.imclient.model.BaseMsg
import com.belromex.imclient.model.CmdEnum

abstract class RoomMessageListener : SocketMessageListener {

    private var roomId: String? = null

    override fun isValidMessage(baseMsg: BaseMsg<*>): Boolean {
        return baseMsg.roomId == roomId
    }


    final override fun onMessage(baseMsg: BaseMsg<*>) {

    }

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    override fun isValidRoomMessage(chatMessage: SocketGroupChatMessage): Boolean {
        // The message's roomId is compared by its string form; before setRoomId only messages with
        // a null roomId match.
        return roomId == chatMessage.roomId?.toString() && chatMessage.isValidInSession()
    }



    override val cmdTypes: List<CmdEnum>
        get() = listOf(CmdEnum.CMD_CHAT)

}
