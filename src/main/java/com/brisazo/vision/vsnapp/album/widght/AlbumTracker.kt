/*
 * Builds analytics property maps for album and video screens and passes them to TrackHelper. Each
 * public method puts album, video, banner or anchor fields into a new HashMap under fixed
 * lowercase keys, then sends it under a fixed event name. Most methods send through the private
 * track wrapper as native click events. The exposure methods call the automatic variant directly.
 * needsPurchase and PayTracker.priceLabel supply the payment labels. putAlbumInfo and
 * putHomeTrackParams add fields to a map the caller owns. The object holds no state, so its
 * methods can be called in any order.
 */
package com.brisazo.vision.vsnapp.album.widght

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.album.AlbumDetailTab
import com.brisazo.data.album.Promotion
import com.brisazo.data.filter.FilterBoxItemContent
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.tencent.liteav.demo.play.SuperPlayerView

object AlbumTracker {

    /**
     * True only when the album is marked as paid and its product is not yet bought. A null album,
     * a null flag or a null product each count as false, so an unknown album never needs purchase.
     */
    private fun needsPurchase(info: AlbumDetailInfo?): Boolean {
        val shouldPay = info?.shouldPay ?: false
        val hadPurchased = info?.consumeProduct?.hadPurchased ?: false
        return shouldPay && !hadPurchased
    }

    /**
     * Picks one of three labels. When purchase is needed, a preview video gets the first label and
     * any other video gets the second. When it is not needed, such as for a free or bought album,
     * every video gets the third label whatever isPreView holds.
     */
    private fun getVideoStatus(info: AlbumDetailInfo?, video: ShortVideo): String {
        return if (needsPurchase(info)) {
            if (video.isPreView == true) "试看" else "限制"
        } else {
            "已购"
        }
    }

    /**
     * Single route for native click events, so every method below that uses it reaches TrackHelper
     * the same way.
     */
    private fun track(title: String, eventName: String, map: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(title, eventName, map)
    }

    /**
     * Sent through trackAutoAppClick rather than track. A null album or banner keeps its keys in
     * the map with null values.
     */
    fun trackAlbumBannerExposure(title: String, banner: NLiveBanner?, info: AlbumDetailInfo?) {
        val map = HashMap<String, Any?>().apply {
            put("albumid", info?.id)
            put("albumtitle", info?.name)
            put("bannerid", banner?.id)
            put("bannerdescription", banner?.remark)
            put("flowBelongsTo", banner?.flowBelongsTo)
        }
        TrackHelper.trackAutoAppClick(title, "广告显示在屏幕上", map)
    }

    /**
     * Same payload shape as the album banner exposure, with video id and title in place of the
     * album fields.
     */
    fun trackVideoBannerExposure(title: String, banner: NLiveBanner?, video: ShortVideo?) {
        val map = HashMap<String, Any?>().apply {
            put("videoid", video?.id)
            put("videotitle", video?.title)
            put("bannerid", banner?.id)
            put("bannerdescription", banner?.remark)
            put("flowBelongsTo", banner?.flowBelongsTo)
        }
        TrackHelper.trackAutoAppClick(title, "广告显示在屏幕上", map)
    }

    /**
     * Activity keys are added only when a promotion is passed, so the set of keys varies between
     * calls.
     */
    fun trackBuyClick(title: String, info: AlbumDetailInfo?, promotion: Promotion?) {
        val map = HashMap<String, Any?>().apply {
            put("albumid", info?.id)
            put("albumtitle", info?.name)
            if (promotion != null) {
                put("activityid", promotion.id)
                put("activitytitle", promotion.promotionName)
            }
        }
        track(title, "购买按钮", map)
    }

    fun trackAlbumExposure(title: String, albumDetailInfo: AlbumDetailInfo) {
        // A null shouldPay counts as free, because only an explicit true selects the paid label.
        val payType = if (albumDetailInfo.shouldPay == true) "付费" else "免费"
        val source = if (albumDetailInfo.isXinHuaWang) "新华网课程" else "股拍课程"
        val map = HashMap<String, Any?>().apply {
            put("albumid", albumDetailInfo.id)
            put("albumtitle", albumDetailInfo.name)
            put("albumtype", payType)
            put("albumsource", source)
        }
        TrackHelper.trackAutoAppClick(title, "专辑显示在屏幕上", map)
    }

    fun trackRecommendAdClick(title: String, info: AlbumDetailInfo?, banner: NLiveBanner?) {
        // Starts from a copy of the banner's tracking map, so album keys added next replace any
        // banner keys of the same name.
        val map = HashMap<String, Any?>(bannerToTrackingMap(banner))
        // For a null album the album keys are left out entirely rather than stored as null.
        if (info != null) putAlbumInfo(info, map)
        track(title, "点击推荐广告", map)
    }

    fun trackSubscribeClick(title: String, info: AlbumDetailInfo?, subscribed: Boolean) {
        val result = if (subscribed) "是" else "否"
        val map = HashMap<String, Any?>().apply {
            put("albumid", info?.id)
            put("albumtitle", info?.name)
            put("subscriberesult", result)
        }
        track(title, "点击订阅", map)
    }

    /**
     * Unlike trackAlbumExposure, this accepts a null album, which reports the free label and the
     * second source label.
     */
    fun trackAlbumClick(title: String, info: AlbumDetailInfo?) {
        val map = HashMap<String, Any?>().apply {
            put("albumid", info?.id)
            put("albumtitle", info?.name)
            put("albumtype", if (info?.shouldPay == true) "付费" else "免费")
            put("albumsource", if (info?.isXinHuaWang == true) "新华网课程" else "股拍课程")
        }
        track(title, "点击专辑", map)
    }

    fun trackCatalogItemClick(title: String, index: Int, info: AlbumDetailInfo?, shortVideo: ShortVideo) {
        val map = HashMap<String, Any?>()
        val videoStatus = getVideoStatus(info, shortVideo)
        // The type label comes from PayTracker, the same source used by trackShareClick and
        // trackRelatedAlbumClick.
        val videoType = PayTracker.priceLabel(info)
        map.apply {
            // Sequence is one-based: the item at list index 0 is reported as 1.
            put("sequence", index + 1)
            put("videoid", shortVideo.id)
            put("videotitle", shortVideo.title)
            put("videotype", videoType)
            put("albumid", info?.id)
            put("albumtitle", info?.name)
            // The pay status key appears only for albums explicitly marked paid. For example, a
            // preview video in an unbought paid album at index 0 is sent with sequence 1 and the
            // preview label.
            if (info?.shouldPay == true) {
                put("payvideostatus", videoStatus)
            }
        }
        track(title, "点击目录列表", map)
    }

    fun trackFilterClick(title: String, sortType: String?, content: FilterBoxItemContent?) {
        val map = HashMap<String, Any?>().apply {
            put("sorttype", sortType)
            put("sortkey", content?.name)
            // Reads isSelected at the moment of the call, so the result depends on whether the
            // caller toggles the item before or after. A null content reports the second label.
            put("sortresult", if (content?.isSelected == true) "是" else "否")
        }
        track(title, "点击筛选", map)
    }

    fun trackSortSelect(title: String, sortType: String?) {
        val map = HashMap<String, Any?>().apply {
            put("sorttype", sortType)
        }
        track(title, "选择排序", map)
    }

    fun trackShareClick(
        title: String,
        video: ShortVideo?,
        shareMeathd: String,
        view: SuperPlayerView?,
        info: AlbumDetailInfo?
    ) {
        val map = HashMap<String, Any?>()
        val albumType = PayTracker.priceLabel(info)
        map.apply {
            put("traceid", video?.traceId)
            put("videoid", video?.id)
            put("videotitle", video?.title)
            put("albumtype", albumType)
            // Converts the player time with toInt before formatting. A null player view or a null
            // time falls back to 0.
            put("videocurrenttime", TimeFormatter.formatDuration(view?.currentTime?.toInt() ?: 0))
            put("sharemethod", shareMeathd)
            put("albumid", info?.id)
            put("albumtitle", info?.name)
        }
        track(title, "点击转发", map)
    }

    fun trackFullscreenShow(
        title: String,
        item: ShortVideo,
        seam: SeamLessPlay,
        albumId: String?,
        albumTitle: String?
    ) {
        val map = HashMap<String, Any?>().apply {
            put("traceid", item.traceId)
            put("videoid", item.id)
            put("videotitle", item.title)
            put("albumid", albumId)
            put("albumtitle", albumTitle)
            // Position comes from the seamless-play state rather than from a live player view.
            put("videocurrenttime", TimeFormatter.formatDuration(seam.position))
        }
        track(title, "全屏", map)
    }

    fun trackAnchorPageClick(title: String, followAnchorInfo: FollowAnchorInfo) {
        val map = HashMap<String, Any?>().apply {
            put("authorname", followAnchorInfo.name)
            put("authorUserId", followAnchorInfo.userId)
        }
        track(title, "点击进入播主主页", map)
    }

    /**
     * Produces the same keys and the same event name as trackSubscribeClick.
     */
    fun trackSubscribeResult(title: String, info: AlbumDetailInfo?, subscribed: Boolean) {
        val result = if (subscribed) "是" else "否"
        val map = HashMap<String, Any?>().apply {
            put("albumid", info?.id)
            put("albumtitle", info?.name)
            put("subscriberesult", result)
        }
        track(title, "点击订阅", map)
    }

    fun trackFilterExpand(title: String) {
        // Sent with an empty map, so only the title and event name carry information.
        track(title, "展开筛选", HashMap())
    }

    fun trackGuideSubscribe(title: String) {
        val map = HashMap<String, Any?>().apply {
            // Fixed values: the guide-layer subscription always reports the positive result, with
            // no flag from the caller.
            put("subscribetype", "引导层")
            put("subscriberesult", "是")
        }
        track(title, "点击订阅", map)
    }

    fun trackRelatedAlbumClick(title: String, info: AlbumDetailInfo?) {
        val albumType = PayTracker.priceLabel(info)
        val map = HashMap<String, Any?>().apply {
            put("albumid", info?.id)
            put("albumtype", albumType)
            put("albumtitle", info?.name)
            put("relevancealbumid", info?.id)
            put("relevancealbumtitle", info?.name)
            put("albumtype", albumType)
            put("albumsource", if (info?.isXinHuaWang == true) "新华网课程" else "股拍课程")
        }
        track(title, "点击专辑", map)
    }

    fun trackCollectClick(
        title: String,
        collected: Boolean,
        video: ShortVideo,
        videoView: SuperPlayerView,
        info: AlbumDetailInfo?
    ) {
        val result = if (collected) "是" else "否"
        val map = HashMap<String, Any?>().apply {
            // String templates turn a null id, author id, title or trace id into the text "null"
            // rather than a null value.
            put("videoid", "${video.id}")
            put("authorUserId", "${video.author?.userId}")
            put("collectresult", result)
            put("videotitle", "${video.title}")
            put("traceid", "${video.traceId}")
            // The player view is non-null here, so the position is always read from the live
            // player.
            put("videocurrenttime", TimeFormatter.formatDuration(videoView.currentTime.toInt()))
        }
        if (info != null) putAlbumInfo(info, map)
        track(title, "点击收藏", map)
    }

    fun trackFollowAnchorClick(title: String, followAnchorInfo: FollowAnchorInfo, info: AlbumDetailInfo?) {
        // The result reflects isFollowed as it stands when this method is called.
        val result = if (followAnchorInfo.isFollowed) "是" else "否"
        val map = HashMap<String, Any?>().apply {
            put("authorname", followAnchorInfo.name)
            put("authorUserId", followAnchorInfo.userId)
            put("followresult", result)
            put("followtype", "相关专辑播主")
        }
        if (info != null) putAlbumInfo(info, map)
        track(title, "点击关注播主", map)
    }

    fun trackFreeTrialPlay(title: String, info: AlbumDetailInfo?) {
        val map = HashMap<String, Any?>().apply {
            put("albumid", info?.id)
            put("albumtitle", info?.name)
        }
        track(title, "免费试播", map)
    }

    fun trackTabSwitchClick(title: String, index: Int, titles: List<AlbumDetailTab>, info: AlbumDetailInfo?) {
        val map = HashMap<String, Any?>().apply {
            // index must lie within titles. An out-of-range index throws before anything is
            // tracked.
            put("switchresult", titles[index].name)
        }
        if (info != null) putAlbumInfo(info, map)
        track(title, "点击切换tab", map)
    }

    /**
     * Writes into the caller's map and replaces any existing albumtitle and albumid values. A null
     * info stores both as null.
     */
    fun putAlbumInfo(info: AlbumDetailInfo?, hashMap: HashMap<String, Any?>) {
        hashMap.apply {
            put("albumtitle", info?.name)
            put("albumid", info?.id)
        }
    }

    /**
     * Adds nothing for null params. Otherwise copies seven home-page context fields and replaces
     * keys with the same names.
     */
    fun putHomeTrackParams(params: HomeTrackParams?, hashMap: HashMap<String, Any?>) {
        if (params != null) {
            hashMap.apply {
                put("category", params.category)
                put("subjectid", params.subjectId)
                put("subjectname", params.subjectName)
                put("subjecttype", params.subjectType)
                put("componentid", params.componentId)
                put("componenttype", params.componenttype)
                put("componenttitle", params.componentTitle)
            }
        }
    }
}
