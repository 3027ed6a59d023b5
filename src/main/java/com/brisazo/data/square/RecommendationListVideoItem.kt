/*
 * Wraps one recommendation as a video-list entry of item type 5, with no time or data type.
 */
package com.brisazo.data.square

import com.brisazo.data.IVideoItem
import com.brisazo.data.main.MainRecommendation

class RecommendationListVideoItem(val recommendation: MainRecommendation) : IVideoItem {

    override val itemType: Int
        get() = 5

    override val lastTime: Long?
        get() = null

    override val theDataType: String?
        get() = null
}
