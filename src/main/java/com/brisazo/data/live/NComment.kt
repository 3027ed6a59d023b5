/*
 * Holds one live-room comment record with moderation, reply-tree and author fields, and derives an
 * update time and fan-club data from it. The update time is parsed from updatedAt once and kept in
 * a transient cache, so later calls return the same DateTime even if updatedAt changes.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class NComment(
    var checkTime: String = "",
    var checkUser: String = "",
    var chosenBy: String = "",
    var content: Content? = null,
    var createdAt: String = "",
    var id: Int = 0,
    var isAuthor: Boolean = false,
    var isChosen: Boolean = false,
    var isFake: Boolean = false,
    var likeCount: Int = 0,
    var parentId: Int = 0,
    var platform: String = "",
    var rootId: Int = 0,
    var status: String = "",
    var targetId: Int = 0,
    var targetType: String = "",
    var updatedAt: String = "",
    var user: User? = null,

    var userId: String? = "",
    var event: String? = "",
    var text: String? = null,
    var type: String? = null,
    var systemHintData: SystemHintData? = null
) {

    // Cached parse of updatedAt, not serialized
    @Transient
    private var _updateDateTime: DateTime? = null
    /**
     * Returns the cached value if set; otherwise parses updatedAt as an ISO time shown in the
     * Asia/Shanghai zone, and falls back to the current time when parsing throws.
     */
    fun getUpdateDateTime(): DateTime {
        _updateDateTime?.let {
            return it
        }
        _updateDateTime = updatedAt?.let {
            try {
                DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai"))
            } catch (e: Exception) {
                null
            }
        } ?: DateTime.now()
        return _updateDateTime!!
    }

    /**
     * Defaults to level 1 when the user, their fan club or its level is missing.
     */
    val fansLevel: Int
        get() {
            return user?.fansClub?.fansClubLevel ?: 1
        }

    /**
     * True only when isJoined is exactly true; a missing user or fan club gives false.
     */
    fun isJoinFansClub(): Boolean {
        return user?.fansClub?.isJoined == true
    }
}
