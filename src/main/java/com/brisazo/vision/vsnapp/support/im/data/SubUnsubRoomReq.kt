/*
 * Common base holding the room and user ids for subscribe and unsubscribe requests.
 */
package com.brisazo.vision.vsnapp.support.im.data

import com.belromex.imclient.model.BaseEnty

abstract class SubUnsubRoomReq(val room_id:String,val userId:String) : BaseEnty()
