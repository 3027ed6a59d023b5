/*
 * Extends the base short-video view with two callbacks: one delivers a video list with an index,
 * the other follow recommendations with a position, and all of these may be null.
 */
package com.brisazo.vision.vsnapp.common.callback

import com.brisazo.data.IVideoItem
import com.brisazo.vision.vsnapp.common.data.FollowRecommendData

interface ShortVideoFollowView : ShortVideoBaseView {
    fun showVideoList(
        list: List<IVideoItem>?,
        index: Int?,
    )

    fun showFollowRecommend(
        data: FollowRecommendData?,
        postion: Int?,
    )
}
