/*
 * Carries a recommendation type with video and live-room lists, read through defaults.
 */
package com.brisazo.data.topic

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.TodaySee

/**
 * 作者视频推荐所有数据
 * videoList 视频Item
 * roomList 直播间Item
 */
class RecommendLiveVideoItem(
    private val recommendType: RecommendType? = null,
    var videoList: List<TodaySee>? = null,
    var roomList: List<NLiveAnchor>? = null,
) {
    fun getRecommendType(): RecommendType {
        // A missing type falls back to MORE.
        return recommendType ?: RecommendType.MORE
    }

    /**
     * Empty only when both lists are null or empty.
     */
    val isEmpty get() = (videoList.isNullOrEmpty() && roomList.isNullOrEmpty())
}
