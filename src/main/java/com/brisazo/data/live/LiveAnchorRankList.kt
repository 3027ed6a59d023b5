/*
 * Holds one leaderboard entry's rank, score and audience counts. Each field stays zero, null or
 * false until it is assigned.
 */
package com.brisazo.data.live

class LiveAnchorRankList() {
    var fansCount = 0
    var pendantImage: String? = null
    var userId: String? = null
    var rank = 0
    var commentCount = 0
    var avgDurationUser = 0.0
    var shareCount = 0
    var score = 0
    var nickname: String? = null
     var avatar: String? = null
    var authorId: String? = null
    var playUserCount = 0
    var roomId = 0
    var isVertical = false
}
