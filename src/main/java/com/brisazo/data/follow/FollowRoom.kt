/*
 * Names a room by nullable id, with a flag that defaults to true.
 */
package com.brisazo.data.follow

data class FollowRoom(
    val id: String?,
    val flag: Boolean = true

)
