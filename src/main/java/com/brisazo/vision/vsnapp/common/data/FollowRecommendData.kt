/*
 * Feed item wrapping a list of videos and an optional author; it reports item type 6 and no last
 * time or data type.
 */
package com.brisazo.vision.vsnapp.common.data

import com.brisazo.data.IVideoItem
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo

class FollowRecommendData(val videos: List<ShortVideo>) : IVideoItem {

    var followAuthor: RoomAuthor? = null

    override val itemType: Int
        get() = 6

    override val lastTime: Long?
        get() = null

    override val theDataType: String?
        get() = null
}
