/*
 * Describes one room by id, play URL and connection id, each nullable.
 */
package com.brisazo.push.data.link

data class LinkAcceptRoomData(
    val roomId: Int? = null,
    val acceleratePlayUrl: String? = null,
    val connectionId: Int? = null
)
