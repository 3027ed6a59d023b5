/*
 * Wraps an optional RoomAuthor; TodayHotTopic parses active-user lists into this type.
 */
package com.brisazo.data.square

import com.brisazo.data.user.RoomAuthor

data class StockUser(
    val user: RoomAuthor? = null
)
