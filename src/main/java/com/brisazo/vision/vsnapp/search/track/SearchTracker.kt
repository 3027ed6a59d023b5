/*
 * Builds click-analytics events for search results. Each public track method fills a parameter map
 * from one result item and the current tab label. It then sends the map through report with the
 * card title and a fixed event name. tabLabel turns a result footer's tab id into a label for
 * "view more" clicks. The object keeps no state, so the calls may come in any order.
 */
package com.brisazo.vision.vsnapp.search.track

import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.SearchFoot
import com.brisazo.data.square.NewTopic
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.search.SearchTabIds

object SearchTracker {

    /**
     * Compares the tab type with each known tab id in turn; an id that matches none of them gets
     * the final fallback label.
     */
    private fun tabLabel(foot: SearchFoot): String {
        return when (foot.tabType) {
            SearchTabIds.getArticleTabId() -> "文章"
            SearchTabIds.getAlbumTabId() -> "专辑"
            SearchTabIds.getVideoTabId() -> "视频"
            SearchTabIds.getPointTabId() -> "观点"
            SearchTabIds.getStockTabId() -> "行情"
            else -> "用户"
        }
    }

    /**
     * Every event goes through this one call, so each one carries the caller's title as its card
     * name.
     */
    private fun report(cardName: String, event: String, params: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(cardName, event, params)
    }

    /**
     * The tab label defaults to "综合" when the caller gives none. The pay type depends on shouldPay
     * being exactly true, so a null value counts as free.
     */
    fun trackAlbumClick(title: String, albumDetailInfo: AlbumDetailInfo, tabLabel: String? = "综合") {
        val params = HashMap<String, Any?>()
        params["albumtitle"] = albumDetailInfo.name
        params["albumid"] = albumDetailInfo.id
        params["searchtab"] = tabLabel
        params["albumtype"] = if (albumDetailInfo.shouldPay == true) "付费" else "免费"
        params["albumsource"] = if (albumDetailInfo.isXinHuaWang) "新华网课程" else "云杉课程"
        report(title, "点击专辑", params)
    }

    fun trackMoreClick(title: String, data: SearchFoot) {
        val params = HashMap<String, Any?>()
        params["type"] = tabLabel(data)
        report(title, "查看更多", params)
    }

    fun trackStockClick(title: String, visionStock: VisionStock) {
        val params = HashMap<String, Any?>()
        // The market is upper-cased before it is sent.
        params["market"] = visionStock.market().toUpperCase()
        params["stockcode"] = visionStock.code()
        report(title, "点击股票", params)
    }

    /**
     * traceid and searchtab are set before the userId check, but the whole map is dropped when
     * that check returns.
     */
    fun trackAnchorVisit(title: String, followAnchorInfo: FollowAnchorInfo, traceId: String, tabLabel: String? = "综合") {
        val params = HashMap<String, Any?>()
        params["traceid"] = traceId
        params["searchtab"] = tabLabel
        // Returns early if userId is null, so no event is sent for an anchor without an id.
        params["authorUserId"] = followAnchorInfo.userId ?: return
        params["authorname"] = followAnchorInfo.nickname.toString()
        report(title, "点击进入播主主页", params)
    }

    fun trackAnchorFollow(title: String, followAnchorInfo: FollowAnchorInfo, tabLabel: String? = "综合") {
        val params = HashMap<String, Any?>()
        // Records "否" when the anchor is already followed and "是" otherwise.
        val result = if (followAnchorInfo.isFollowed) "否" else "是"
        params["searchtab"] = tabLabel
        params["followresult"] = result
        params["followtype"] = "页面按钮"
        params["authorname"] = followAnchorInfo.name
        // Unlike trackAnchorVisit, a null userId is sent as null and does not stop the event.
        params["authorUserId"] = followAnchorInfo.userId
        report(title, "点击关注播主", params)
    }


    fun trackTopicClick(title: String, topic: NewTopic) {
        val params = HashMap<String, Any?>()
        params["topictitle"] = topic.title
        params["topicid"] = topic.id
        report(title, "点击话题", params)

    }
    
    /**
     * This method has no default tab label, unlike the album and anchor methods.
     */
    fun trackVideoClick(title: String, shortVideo: ShortVideo, tabLabel: String?) {
        val params = HashMap<String, Any?>()
        params["traceid"] = shortVideo.traceId.toString()
        params["videoid"] = shortVideo.id.toString()
        params["searchtab"] = tabLabel
        params["videotitle"] = shortVideo.title.toString()
        report(title, "点击进入视频详情页", params)
    }
    
}
