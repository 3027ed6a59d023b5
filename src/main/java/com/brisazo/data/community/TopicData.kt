/*
 * Gathers a topic's counts, flags and text, nesting RecommendVideo and StickVideo lists and one
 * VideoTags value.
 */
package com.brisazo.data.community

/**
 * Every property is var, so equals and hashCode results shift if any field is reassigned.
 */
data class TopicData(
    var operator: String,
    var contentCount: Int,
    var cover: String,
    var createdAt: String,
    var description: String,
    var fansCount: Int,
    var id: Int,
    var isFollowed: Boolean,
    var onOff: Boolean,
    var recommendVideos: List<RecommendVideo>,
    var stickVideo: List<StickVideo>,
    var title: String,
    var updatedAt: String,
    var videoTags: VideoTags
)
