/*
 * An author's ranking entry for one period; every field is nullable and defaults to null.
 */
package com.brisazo.data.follow

import com.brisazo.data.main.FollowAnchorInfo

class HotAuthorRankData(
    val id: Int? = null,
    val periodId: Int? = null,
    val type: String? = null,
    val period: String? = null,
    val authorUid: String? = null,
    val score: Int? = null,
    val rankNO: Int? = null,
    var isFollowed: Boolean? = null,//是否关注
    val author: FollowAnchorInfo? = null
) {

}
