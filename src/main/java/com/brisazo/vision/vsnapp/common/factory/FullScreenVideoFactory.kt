/*
 * Builds the full-screen playback parameter object for each entry scene, then turns such an object
 * back into the matching feed loader. Each create method reads the video's id, falling back to 0
 * when it is absent. It pairs that id with a fixed type string and any scene data, such as a tag,
 * album, stock or tab index. createModel then switches on that same string and casts the params to
 * the class the chosen loader expects. Callers build params first and later pass them, with the
 * feed-flow flag, to createModel, so the string written here and the string matched there must
 * stay identical.
 */
package com.brisazo.vision.vsnapp.common.factory

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.common.feed.AlbumFeedLoader
import com.brisazo.vision.vsnapp.common.feed.AnchorFeedLoader
import com.brisazo.vision.vsnapp.common.feed.CircleVideoFeedLoader
import com.brisazo.vision.vsnapp.common.feed.CommunityFeedLoader
import com.brisazo.vision.vsnapp.common.feed.CurrentVideosFeedLoader
import com.brisazo.vision.vsnapp.common.feed.FollowFeedLoader
import com.brisazo.vision.vsnapp.common.feed.GoodsVideoFeedLoader
import com.brisazo.vision.vsnapp.common.feed.HomeFeedLoader
import com.brisazo.vision.vsnapp.common.feed.HomeMiniFeedLoader
import com.brisazo.vision.vsnapp.common.feed.MiniVideoSource
import com.brisazo.vision.vsnapp.common.feed.NavigationSource
import com.brisazo.vision.vsnapp.common.feed.ProgramSource
import com.brisazo.vision.vsnapp.common.feed.RankingListSource
import com.brisazo.vision.vsnapp.common.feed.StockSource
import com.brisazo.vision.vsnapp.common.feed.TagSource
import com.brisazo.vision.vsnapp.common.feed.TodayListSource
import com.brisazo.vision.vsnapp.common.feed.TodaySeeSource
import com.brisazo.vision.vsnapp.common.feed.TopicDetailSource
import com.brisazo.vision.vsnapp.common.feed.TopicSource
import com.brisazo.vision.vsnapp.common.feed.VideoCompilationsSource
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.params.AlbumFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.AnchorFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.CircleVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.CommunityFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.CurrentVideosFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.FollowFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.GoodsVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.HomeFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.HomeMiniFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.MiniVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.NavigationFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.ProgramFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.RankingListFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.StockFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.TagFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.TodayListFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.TodaySeeFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.TopicDetailFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.TopicFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.VideoCompilationsParams

/**
 * 全屏视频工厂类
 * 负责创建全屏视频参数和模型
 */
object FullScreenVideoFactory {

    /**
     * 安全获取视频ID，处理null情况
     */
    private fun getVideoId(video: ShortVideo): Long {
        // A null id becomes 0, so every params object built through this helper gets a non-null
        // Long; a video without an id and a video whose id really is 0 end up with the same value.
        return video.id ?: 0L
    }

    /**
     * 创建标签页参数
     */
    fun createTagParams(video: ShortVideo, tagId: String?): TagFullScreenParams {
        // tagId is passed through unchanged, null included; the type string is what createModel
        // matches to choose TagSource.
        return TagFullScreenParams(getVideoId(video), "fullscreen_type_tag", tagId)
    }

    /**
     * 创建今日榜单参数
     */
    fun createTodayListParams(video: ShortVideo): TodayListFullScreenParams {
        // The params hold only the id and the type string, which createModel maps to
        // TodayListSource.
        return TodayListFullScreenParams(
            getVideoId(video), "fullscreen_type_today_list_video"
        )
    }

    /**
     * 创建专辑参数
     */
    fun createAlbumParams(video: ShortVideo, albumDetailInfo: AlbumDetailInfo): AlbumFullScreenParams {
        // albumDetailInfo is non-null by its declared type and goes straight into the params,
        // which createModel hands to AlbumFeedLoader.
        return AlbumFullScreenParams(getVideoId(video), "fullscreen_type_album", albumDetailInfo)
    }

    /**
     * 创建股票参数
     */
    fun createStockParams(video: ShortVideo, stock: VideoStock): StockFullScreenParams {
        // The VideoStock is stored on the params unchanged and reaches StockSource through
        // createModel.
        return StockFullScreenParams(getVideoId(video), "fullscreen_type_stock", stock)
    }

    /**
     * 创建话题参数
     */
    fun createTopicParams(video: ShortVideo, categoryId: Int): TopicFullScreenParams {
        // categoryId is an Int, so unlike the String scene keys elsewhere it has no null case to
        // handle.
        return TopicFullScreenParams(getVideoId(video), "fullscreen_type_topic", categoryId)
    }

    /**
     * 创建今日看参数
     */
    fun createTodaySeeParams(video: ShortVideo): TodaySeeFullScreenParams {
        return TodaySeeFullScreenParams(getVideoId(video), "fullscreen_type_today_see")
    }

    /**
     * 创建博主参数
     */
    fun createAnchorParams(video: ShortVideo): AnchorFullScreenParams {
        // A null author, a null userId and an empty userId all produce "", so the params never get
        // a null user id. For example, a video with no author yields "", and one with author
        // userId "42" yields "42".
        val userId = if (video.author?.userId.isNullOrEmpty()) {
            ""
        } else {
            // This branch runs only when the check above found a non-empty id.
            video.author?.userId!!
        }
        return AnchorFullScreenParams(getVideoId(video), "fullscreen_type_anchor", userId)
    }

    /**
     * 创建首页视频流参数
     */
    fun createHomeParams(video: ShortVideo, tabIndex: Int): HomeFullScreenParams {
        // tabIndex is passed unchecked. createHomeMiniParams takes the same argument but writes a
        // different type string, so picking the wrong method sends the video to a different
        // loader.
        return HomeFullScreenParams(getVideoId(video), "fullscreen_type_home", tabIndex)
    }

    /**
     * 创建关注参数
     */
    fun createFollowParams(video: ShortVideo): FollowFullScreenParams {
        // Like the today-see and community methods, this carries only the id and type string.
        return FollowFullScreenParams(getVideoId(video), "fullscreen_type_follow")
    }

    /**
     * 创建Navigation参数
     */
    fun createNavigationParams(video: ShortVideo, navigationId: String): NavigationFullScreenParams {
        // navigationId is non-null here, whereas the goods-video method pairs it with a nullable
        // name.
        return NavigationFullScreenParams(getVideoId(video), "fullscreen_type_navigation", navigationId)
    }

    /**
     * 创建首页视频流参数(全屏小视频)
     */
    fun createHomeMiniParams(video: ShortVideo, tabIndex: Int): HomeMiniFullScreenParams {
        // This differs from createHomeParams only in its type string, which createModel maps to
        // HomeMiniFeedLoader instead of HomeFeedLoader.
        return HomeMiniFullScreenParams(
            getVideoId(video), "fullscreen_type_home_mini_video", tabIndex
        )
    }

    /**
     * 创建当前播放参数
     */
    fun createCurrentVideosParams(video: ShortVideo): CurrentVideosFullScreenParams {
        // The type string has no "fullscreen_type_" prefix, as with "community_type"; createModel
        // matches these exact strings, so adding a prefix here alone would break the lookup.
        return CurrentVideosFullScreenParams(getVideoId(video), "current_videos")
    }

    /**
     * 创建榜单列表参数
     */
    fun createRankingListParams(video: ShortVideo, rankingType: String): RankingListFullScreenParams {
        // rankingType is stored as given, with no check against known values.
        return RankingListFullScreenParams(getVideoId(video), "fullscreen_type_ranking_list", rankingType)
    }

    /**
     * 创建社区场景下的params
     */
    fun createCommunityParams(video: ShortVideo): CommunityFullScreenParams {
        // Uses the unprefixed "community_type", which createModel maps to CommunityFeedLoader.
        return CommunityFullScreenParams(getVideoId(video), "community_type")
    }

    /**
     * 创建小视频场景下的params
     */
    fun createMiniVideoParams(video: ShortVideo, authorId: String?): MiniVideoFullScreenParams {
        // authorId is nullable and passed through, unlike the anchor method, which turns a missing
        // id into "".
        return MiniVideoFullScreenParams(getVideoId(video), "fullscreen_type_mini_video", authorId)
    }

    /**
     * 创建商品视频场景下的params
     */
    fun createGoodsVideoParams(navigationId: String, navigationName: String?): GoodsVideoFullScreenParams {
        // No video is taken, so the id slot is filled with -1, which differs from the 0 that
        // getVideoId gives for a missing id. navigationName may stay null.
        return GoodsVideoFullScreenParams(
            -1L, "fullscreen_type_goods_video", navigationId, navigationName
        )
    }

    /**
     * 创建圈子视频场景下的params
     */
    fun createCircleParams(
        video: ShortVideo,
        communityId: String? = null,
        circleId: String? = null,
        personalPageId: String? = null
    ): CircleVideoFullScreenParams {
        // The argument order differs from the other params: circle id and personal page id come
        // first, then video id, type string and communityId. A null circleId or personalPageId
        // becomes "" through orEmpty, but communityId keeps its null. Since all three default to
        // null, createCircleParams(video) gives "", "", id, the type and null.
        return CircleVideoFullScreenParams(
            circleId.orEmpty(),
            personalPageId.orEmpty(),
            getVideoId(video),
            "fullscreen_type_circle_dynamic",
            communityId
        )
    }

    /**
     * 创建一个主题下的短视频集合下的params
     */
    fun createTopicDetailParams(video: ShortVideo, topicId: String): TopicDetailFullScreenParams {
        // topicId is a non-null String key, unlike the Int categoryId used for the topic scene.
        return TopicDetailFullScreenParams(getVideoId(video), "fullscreen_type_topic_detail_video", topicId)
    }

    /**
     * 创建视频合集场景下的params
     */
    fun createVideoCompilationsParams(video: ShortVideo, moduleId: String): VideoCompilationsParams {
        // moduleId is stored as given, and createModel routes this type string to
        // VideoCompilationsSource.
        return VideoCompilationsParams(getVideoId(video), "fullscreen_type_video_compilations", moduleId)
    }

    /**
     * 按全屏类型创建视频数据模型
     * @param params 全屏参数
     * @return 视频数据模型
     */
    fun createModel(params: FullScreenParams, isFromFeedFlow: Boolean): VideoFeedLoader<*> {
        // The branch is chosen only by the type string, and each branch then casts with as. A
        // params object whose string does not match its class therefore throws ClassCastException,
        // and an unknown string throws IllegalArgumentException naming it. For example,
        // CommunityFullScreenParams built by createCommunityParams carries "community_type" and
        // yields a CommunityFeedLoader. isFromFeedFlow goes unchanged to every loader, and the
        // result is typed VideoFeedLoader<*>, so callers do not see the loader's type argument.
        return when (params.fullscreenType) {
            "fullscreen_type_tag" -> TagSource(params as TagFullScreenParams, isFromFeedFlow)
            "fullscreen_type_today_list_video" -> TodayListSource(params as TodayListFullScreenParams, isFromFeedFlow)
            "fullscreen_type_album" -> AlbumFeedLoader(params as AlbumFullScreenParams, isFromFeedFlow)
            "fullscreen_type_stock" -> StockSource(params as StockFullScreenParams, isFromFeedFlow)
            "fullscreen_type_topic" -> TopicSource(params as TopicFullScreenParams, isFromFeedFlow)
            "current_videos" -> CurrentVideosFeedLoader(
                params as CurrentVideosFullScreenParams, isFromFeedFlow
            )

            "fullscreen_type_today_see" -> TodaySeeSource(params as TodaySeeFullScreenParams, isFromFeedFlow)
            "fullscreen_type_anchor" -> AnchorFeedLoader(params as AnchorFullScreenParams, isFromFeedFlow)
            "fullscreen_type_home" -> HomeFeedLoader(params as HomeFullScreenParams, isFromFeedFlow)
            "fullscreen_type_follow" -> FollowFeedLoader(params as FollowFullScreenParams, isFromFeedFlow)
            "fullscreen_type_navigation" -> NavigationSource(params as NavigationFullScreenParams, isFromFeedFlow)
            "fullscreen_type_home_mini_video" -> HomeMiniFeedLoader(
                params as HomeMiniFullScreenParams, isFromFeedFlow
            )

            "fullscreen_type_ranking_list" -> RankingListSource(params as RankingListFullScreenParams, isFromFeedFlow)
            "fullscreen_type_program" -> ProgramSource(params as ProgramFullScreenParams, isFromFeedFlow)
            "community_type" -> CommunityFeedLoader(params as CommunityFullScreenParams, isFromFeedFlow)
            "fullscreen_type_mini_video" -> MiniVideoSource(params as MiniVideoFullScreenParams, isFromFeedFlow)
            "fullscreen_type_goods_video" -> GoodsVideoFeedLoader(
                params as GoodsVideoFullScreenParams, isFromFeedFlow
            )

            "fullscreen_type_circle_dynamic" -> CircleVideoFeedLoader(
                params as CircleVideoFullScreenParams, isFromFeedFlow
            )

            "fullscreen_type_topic_detail_video" -> TopicDetailSource(params as TopicDetailFullScreenParams, isFromFeedFlow)
            "fullscreen_type_video_compilations" -> VideoCompilationsSource(
                params as VideoCompilationsParams,
                isFromFeedFlow
            )

            else -> throw IllegalArgumentException("FullScreenVideoFactory.getModel error, the fullScreenType[${params.fullscreenType}] is not defined")
        }
    }
}
