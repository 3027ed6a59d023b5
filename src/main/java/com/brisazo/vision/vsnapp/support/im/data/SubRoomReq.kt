/*
 * Request carrying the subscribe-room command code plus the room and user ids.
 */
package com.brisazo.vision.vsnapp.support.im.data

import com.belromex.imclient.model.CmdEnum

class SubRoomReq(room_id: String, userId: String) : SubUnsubRoomReq(room_id,userId) {
    val cmd = CmdEnum.CMD_SUB_ROOM.cmd
}
