/*
 * Groups a list of ranked leaderboard entries with the User of the current room.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User

class LiveAnchorRank {
    var leaderboard: List<LiveAnchorRankList>? = null
    var curRoom: User? = null
}
