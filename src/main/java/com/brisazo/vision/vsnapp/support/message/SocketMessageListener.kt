/*
 * Contract IMClientProxy routes by: cmdTypes picks the command types a listener gets, the two
 * isValid methods filter, and onMessage or onRoomMessage receive what passes.
 */
package com.brisazo.vision.vsnapp.support.message

import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.belromex.imclient.model.BaseMsg
import com.belromex.imclient.model.CmdEnum

interface SocketMessageListener {

    val cmdTypes: List<CmdEnum>

    fun isValidRoomMessage(chatMessage: SocketGroupChatMessage): Boolean

    fun isValidMessage(baseMsg: BaseMsg<*>): Boolean

    fun onMessage(baseMsg: BaseMsg<*>)

    fun onRoomMessage(chatMessage: SocketGroupChatMessage)
}
