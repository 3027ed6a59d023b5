/*
 * Immutable record of one community hot topic, holding its cover, title, sort order, on/off flag,
 * recommended and stuck videos and tags, with equals and copy generated.
 */
package com.brisazo.data.smallVideo

import com.brisazo.data.community.RecommendVideo
import com.brisazo.data.community.StickVideo
import com.brisazo.data.community.VideoTags

data class CommunityHotTopicData(
        val operator: String,
        val cover: String,
        val createdAt: String,
        val description: String,
        val id: Int,
        val onOff: Boolean,
        val recommendVideos: List<RecommendVideo>,
        val sort: Int,
        val stickVideo: List<StickVideo>,
        val title: String,
        val updatedAt: String,
        val videoTags: VideoTags
)
