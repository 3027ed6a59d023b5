/*
 * Holds an optional list of accepted rooms; defaults to null.
 */
package com.brisazo.push.data.link

data class LinkAcceptData(
    val roomList: List<LinkAcceptRoomData>? = null
)
