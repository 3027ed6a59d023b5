/*
 * Holds a list of ranked users plus the current user's own entry.
 */
package com.brisazo.data.live

class LiveUserRank {
    var boardType: String? = null
    var leaderboard: List<LiveUserRankList>? = null
    var userboard: LiveUserRankList? = null
}
