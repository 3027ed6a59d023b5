/*
 * Carries one followed anchor's counts, follow state, live info and user, and its two helpers
 * decide which fan figure and label to display.
 */
package com.brisazo.data.user

import com.brisazo.data.live.NLiveAnchor

data class AnchorAttentionInfo(
    var id: Int,

    var userId: String?,

    var followId: String?,

    var isFollowed: Boolean,

    var followCount: Int,

    var videosCount: Int,

    var fansCount: Int,

    val liveInfo: NLiveAnchor?,

    var foreignAuthor: Boolean? = false,

    var fansClubCount: Int? = 0,

    var user: User?

) {

    /**
     * Foreign authors show fansClubCount, or 0 when it is null; everyone else shows fansCount.
     */
    fun getShowFansCount(): Int {
        return if (foreignAuthor == true) fansClubCount ?: 0 else fansCount
    }

    /**
     * Matches getShowFansCount: the fan-club label for foreign authors and the plain fans label
     * otherwise.
     */
    fun getShowFansTitle(): String {
        return if (foreignAuthor == true) "粉丝团" else "粉丝"
    }

}
