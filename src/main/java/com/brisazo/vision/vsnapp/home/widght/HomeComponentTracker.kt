/*
 * Builds analytics events for the home screen's recommendation components and sends them through
 * TrackHelper. Each public method starts from a new map and fills it with buildCommonParams, using
 * the shared HomeTrackParams fields and a component type. It then adds its own keys and passes the
 * map to sendEvent as a native click. The one exception is the exposure event, which goes straight
 * to the auto-track call. The object keeps no state of its own; the only flag it touches is
 * isTrackShown on each MainRecommendation.
 */
package com.brisazo.vision.vsnapp.home.widght

import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.HotConcepts
import com.brisazo.data.main.MainRecommendation
import com.brisazo.vision.sensorsdata.TrackHelper

object HomeComponentTracker {

    /**
     * Writes the common keys into the map it is given and returns that same map. A key the caller
     * set before this call with one of these names would be overwritten, so callers add their
     * component-specific keys afterwards.
     */
    private fun buildCommonParams(
        params: HomeTrackParams,
        componentType: String,
        map: HashMap<String, Any?>
    ): HashMap<String, Any?> {
        val commonParams: HashMap<String, Any?> = map
        commonParams["category"] = params.category
        commonParams["bottomnavigation"] = params.bottomNavigation
        commonParams["subjectid"] = params.subjectId
        commonParams["subjectname"] = params.subjectName
        commonParams["frompage"] = params.fromPage
        commonParams["componenttitle"] = params.componentTitle()
        commonParams["componenttype"] = componentType
        commonParams["frompagesubject"] = params.fromPageSubject
        commonParams["subjecttype"] = params.subjectType
        commonParams["componentid"] = params.componentId
        return commonParams
    }

    private fun sendEvent(pageName: String, eventName: String, map: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(pageName, eventName, map)
    }

    /**
     * The event name defaults to "查看更多播主", so callers only pass it to reuse the same component
     * type under a different event.
     */
    fun trackRecommendedAnchor(title: String, homeTrackParams: HomeTrackParams, eventName: String = "查看更多播主") {
        sendEvent(title, eventName, buildCommonParams(homeTrackParams, "推荐播主", HashMap()))
    }

    fun trackHotConceptClick(title: String, hotConcepts: HotConcepts, homeTrackParams: HomeTrackParams) {
        val map = buildCommonParams(homeTrackParams, "推荐热点", HashMap())
        map["hotspotid"] = hotConcepts.uid
        map["hotspottitle"] = hotConcepts.title
        sendEvent(title, "推荐热点", map)
    }

    /**
     * i is sent unchanged as "sequence"; any zero- or one-based counting is up to the caller.
     */
    fun trackAlbumClick(title: String, info: AlbumDetailInfo?, i: Int, homeTrackParams: HomeTrackParams) {
        val map = buildCommonParams(homeTrackParams, "推荐专辑", HashMap())
        map["albumid"] = info?.id
        map["albumtitle"] = info?.name
        map["sequence"] = i
        // A null info counts as "免费", because only an explicit shouldPay == true selects "付费".
        val albumType = if (info?.shouldPay == true) "付费" else "免费"
        // A null info falls to "股拍课程", just like an info with isXinHuaWang false.
        val albumSource = if (info != null && info.isXinHuaWang) "新华网课程" else "股拍课程"
        map["albumtype"] = albumType
        map["albumsource"] = albumSource
        sendEvent(title, "点击专辑", map)
    }

    fun trackMoreRecommendationsClick(title: String, homeTrackParams: HomeTrackParams) {
        sendEvent(title, "查看更多", buildCommonParams(homeTrackParams, "推荐专辑", HashMap()))
    }

    fun trackAnchorProfileClick(title: String, info: AnchorInfo?, i: Int, homeTrackParams: HomeTrackParams) {
        val map = buildCommonParams(homeTrackParams, "推荐播主", HashMap())
        map["authorUserId"] = info?.id
        map["authorname"] = info?.nickname
        map["sequence"] = i
        sendEvent(title, "点击进入播主主页", map)
    }

    fun trackAnchorFollowClick(title: String, info: AnchorInfo?, homeTrackParams: HomeTrackParams) {
        val map = buildCommonParams(homeTrackParams, "推荐播主", HashMap())
        // followresult is "否" only when info exists and isFollowed is true. It is "是" otherwise,
        // including when info is null.
        val followResult = if (info != null && info.isFollowed) "否" else "是"
        map["authorUserId"] = info?.id
        map["authorname"] = info?.nickname
        map["followresult"] = followResult
        map["media"] = "播主"
        map["followtype"] = "推荐播主"
        sendEvent(title, "点击关注播主", map)
    }

    /**
     * Stock taps share the "推荐视频" component type with the video recommendation exposure event.
     */
    fun trackVideoStockClick(title: String, stock: VisionStock?, homeTrackParams: HomeTrackParams) {
        val map = buildCommonParams(homeTrackParams, "推荐视频", HashMap())
        map["stockcode"] = stock?.code
        map["market"] = stock?.market
        sendEvent(title, "推荐标的", map)
    }

    fun trackContentUpdateHint(pageName: String, homeTrackParams: HomeTrackParams) {
        // Sent with an empty component type, so "componenttype" is present but blank.
        sendEvent(pageName, "点击内容更新提示", buildCommonParams(homeTrackParams, "", HashMap()))
    }

    /**
     * Sends at most one exposure event per MainRecommendation instance. The flag is stored on the
     * recommendation itself, so a fresh instance with isTrackShown false is reported again.
     */
    fun trackRecommendationShown(pageName: String, recommendation: MainRecommendation, homeTrackParams: HomeTrackParams) {
        if (recommendation.isTrackShown) {
            return
        }
        // The flag is set before sending, so a second call during the same display is dropped.
        recommendation.isTrackShown = true
        TrackHelper.trackAutoAppClick(pageName, "模块显示在屏幕上",
            buildCommonParams(homeTrackParams, "推荐视频", HashMap()))
    }
}
