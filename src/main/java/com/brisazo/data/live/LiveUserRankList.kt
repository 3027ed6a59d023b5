/*
 * One user's leaderboard row with profile, fans club badge, rank and score.
 */
package com.brisazo.data.live

import com.brisazo.data.FansClubUser

class LiveUserRankList {

    var avatar: String? = null
    var fansClub: FansClubUser? = null
    var nickname: String? = null
    var pendantImage: String? = null
    /**
     * These are non-null, so they default to zero when missing.
     */
    var rank: Int = 0
    var score: Int = 0
    var userId: String? = null

    var need : Int? = 0

    var rankUp : Int? = 0
}
