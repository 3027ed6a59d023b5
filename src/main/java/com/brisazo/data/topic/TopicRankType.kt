/*
 * Lists the rank types, each pairing a wire value, which matches its Gson SerializedName, with a
 * display title. TopicRank parcels these by constant name, not by value.
 */
package com.brisazo.data.topic

import com.google.gson.annotations.SerializedName

enum class TopicRankType(val value: String, val rankName: String) {
    @SerializedName("live")
    LIVE("live", "热门直播课"),

    @SerializedName("quanzi")
    CIRCLE("quanzi", "人气学习班"),

    @SerializedName("album")
    ALBUM("album", "当月热播课"),

    @SerializedName("teacher")
    TEACHER("teacher", "实力名师榜"),

    @SerializedName("goods")
    GOODS("goods", "人气商品榜"),

    @SerializedName("freeLive")
    FREE_LIVE("freeLive", "人气直播榜"),

    @SerializedName("video")
    VIDEO("video", "人气视频榜"),

    @SerializedName("article")
    ARTICLE("article", "人气文章榜"),

    @SerializedName("topicHot")
    TOPIC_HOT("topicHot", "股拍热榜")
}
