/*
 * Describes an event for a user in a room, with a fan-club level and membership taken from the
 * nested user. Equality and hashing use only roomId, userId and event.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User

data class NLiveNotify(
    var roomId: String? = null,
    var user: User? = null,
    var userId: String? = null,
    var event: String? = null,
    var count: Int? = 0

) {
    val fansLevel: Int
        get() {
            // Falls back to level 1 when the user, fans club or level is missing.
            return user?.fansClub?.fansClubLevel ?: 1
        }

    val isJoinFansClub: Boolean
        get() {
            return user?.fansClub?.isJoined == true
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NLiveNotify
        // user and count are ignored, so notices that differ only in those are equal.
        return roomId == other.roomId && userId == other.userId && event == other.event
    }

    override fun hashCode(): Int {
        // Null and empty ids both contribute 0; equals still treats them as different.
        var result = (if (roomId.isNullOrEmpty()) 0 else roomId!!.hashCode())
        result = result * 31 + (if (userId.isNullOrEmpty()) 0 else userId!!.hashCode())
        result = result * 31 + (if (event.isNullOrEmpty()) 0 else event!!.hashCode())
        return result
    }
}
