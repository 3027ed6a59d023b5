/*
 * Identifies a video or room item by id, with the type constants.
 */
package com.brisazo.data.req

class ExchangeItem(
    val id: Long? = null,
    val type: String? = null
) {
    companion object {
        const val EXCHANGE_TYPE_VIDEO = "video"
        const val EXCHANGE_TYPE_ROOM = "room"
    }
}
