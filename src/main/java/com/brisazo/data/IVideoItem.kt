/*
 * Contract for feed items: itemType picks a view layout from the ITEM_TYPE constants, theDataType
 * names the content kind with the DATA_TYPE strings, and lastTime may be null.
 */
package com.brisazo.data

interface IVideoItem {
    val itemType: Int
    val theDataType: String?

    /**
     * 内容最后更新时间
     */
    val lastTime: Long?

    companion object {
        const val ITEM_TYPE_VIDEO = 0           // 直播、视频、直播-免费试看、直播-报名直播
        const val ITEM_TYPE_ALBUM = 1           // 专辑、专栏
        const val ITEM_TYPE_TOPIC_TITLE = 4     // 话题标题
        const val ITEM_TYPE_RECOMMENDATION_VIDEO = 5//推荐
        const val ITEM_TYPE_FOLLOW_VIDEOS = 6   // 我关注的播主
        const val ITEM_TYPE_LAST_CHECK = 7       // 历史浏览
        // These article and point values differ from IHotTopicModule's 1000 and 1001, so the two
        // sets of view types do not overlap.
        const val ITEM_TYPE_ARTICLE = 8
        const val ITEM_TYPE_PLAY_BACK = 9
        const val ITEM_TYPE_POINT = 10

        const val ITEM_TYPE_DYNAMIC = 11            // 用户动态
        const val ITEM_TYPE_RECOMMEND_AUTHORS = 12  // 推荐作者
        const val ITEM_TYPE_AD_LIVE = 13            // 自己内容里的广告-直播
        const val ITEM_TYPE_AD_VIDEO = 14           // 自己内容里的广告-视频
        const val ITEM_TYPE_AD_ACTIVITY = 15        // 自己内容里的广告-活动
        const val ITEM_TYPE_AD_KAI_JIA = 16         // 自己内容里的广告-开佳
        const val ITEM_TYPE_HOT_TOPICS = 17         // 热门话题

        // DATA TYPE
        const val DATA_TYPE_VIDEO = "video"
        // Same strings as IHotTopicModule's DATA_TYPE_ARTICLE and DATA_TYPE_POINT.
        const val DATA_TYPE_ARTICLE = "article"
        const val DATA_TYPE_POINT = "point"
        const val DATA_TYPE_DYNAMIC = "userDynamics"
        const val DATA_TYPE_RECOMMEND_AUTHORS = "recommendAuthors"
        const val DATA_TYPE_HOT_TOPICS = "hotTopics"
        const val DATA_TYPE_TAPE = "tape"
        const val DATA_TYPE_AD = "ad"
        const val DATA_TYPE_KJ_AD = "kjAd"
    }
}
