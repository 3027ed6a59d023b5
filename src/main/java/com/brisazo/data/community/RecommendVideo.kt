/*
 * Holds one recommended video entry, carrying the author both as authorUid and as a full User
 * object.
 */
package com.brisazo.data.community

import com.brisazo.data.user.User

data class RecommendVideo(
    var authorUid: String,
    var endAt: String,
    var id: Int,
    var sort: Int,
    var startAt: String,
    var title: String,
    var author: User
)
