package com.brisazo.data.follow

import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.video.Pager

/**
 * Desc:推荐关注
 *
 */

class RecommendFollow(
    val data: List<FollowAnchorInfo>,
    val pager: Pager
) {}
