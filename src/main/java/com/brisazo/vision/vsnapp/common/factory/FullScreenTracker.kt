/*
 * Sends analytics events for a full-screen video player page, each tagged with the page title
 * given at construction. Most report methods read the video stored by setVideo and build a map of
 * its fields. They pass that map through appendFullScreenParams, which adds program and
 * recommendation keys based on the runtime type of dataParams, and then hand it to TrackHelper,
 * SensorsTracker or EventTracker. The player view is held only through a weak reference, so
 * methods that need the play position either fall back to zero or skip the event once the view is
 * gone. Reports based on currentVideo do nothing until setVideo has been called.
 */
package com.brisazo.vision.vsnapp.common.factory

import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.GoodsVideoFullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.ProgramFullScreenParams
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.bannerToTrackingMap
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.nativeshare.lib.ShareChannel
import java.lang.ref.WeakReference

/**
 * Tracker bound to one player view, page title and set of full-screen params for its whole
 * lifetime.
 */
class FullScreenTracker(
    videoView: SuperPlayerView,
    private val pageTitle: String,
    private val dataParams: FullScreenParams,
) {

    /**
     * The weak reference keeps the tracker from holding the player view alive, so every read
     * through videoView may return null after the view is collected.
     */
    private val videoViewRef = WeakReference(videoView)
    private val videoView
        get() = videoViewRef.get()

    /**
     * Text value for the fromablum key: 是 when fullscreenType equals the album type string,
     * otherwise 否.
     */
    private val albumFlag: String
        get() = if (isAlbumFullScreen()) "是" else "否"

    /**
     * Null until setVideo is called, and every report that starts with currentVideo?.let sends
     * nothing while it is null.
     */
    private var currentVideo: ShortVideo? = null
    var sourceTag: String? = null

    /**
     * Passed unchanged to EventTracker.trackFollowAuthor in reportFollowClick, and defaults to an
     * empty string.
     */
    var extraTag: String = ""

    fun setVideo(video: ShortVideo) {
        currentVideo = video
    }

    /**
     * Copies every key of a fresh appendFullScreenParams map into the builder. With a null builder
     * nothing is put and null is returned.
     */
    private fun putDefaultParams(eventBuilder: SensorsDataHelper.EventBuilder?): SensorsDataHelper.EventBuilder? {
        val params = appendFullScreenParams()
        for (key in params.keys) {
            eventBuilder?.put(key, params[key])
        }
        return eventBuilder
    }

    /**
     * 填充全屏相关的神策数据
     */
    private fun addFullScreenParams(builder: SensorsDataHelper.EventBuilder) {
        // Writes the same keys as appendFullScreenParams but directly onto a builder. The program
        // check and the recommendation check are separate, and recomornot is always written.
        if (dataParams is ProgramFullScreenParams) {
            builder.put("programid", dataParams.programId)
            builder.put("videotype", dataParams.videoType)
        }
        // 是否是推荐视频
        if (dataParams is GoodsVideoFullScreenParams) {
            builder.put("recomornot", "是")
            builder.put("recomid", dataParams.navigationId)
            builder.put("recomtitle", dataParams.navigationTitle)
        } else {
            builder.put("recomornot", "否")
        }
    }

    /**
     * Starts from a copy of the banner's tracking map, so the video keys put afterwards replace
     * any banner keys with the same name.
     */
    private fun buildAdParams(video: ShortVideo, banner: NLiveBanner): HashMap<String, Any?> {
        val params = HashMap<String, Any?>(bannerToTrackingMap(banner))
        params["videoid"] = video.id
        params["videotitle"] = video.title
        params["traceid"] = video.traceId
        params["authorUserId"] = video.author?.userId
        params["authorname"] = video.author?.nickname
        appendFullScreenParams(params)
        return params
    }

    /**
     * Goods fields become null when the video has no goods, and those nulls stay in the map.
     */
    private fun buildVideoParams(video: ShortVideo): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["videoid"] = video.id
        params["videotitle"] = video.title
        params["traceid"] = video.traceId
        params["authorUserId"] = video.author?.userId
        params["authorname"] = video.author?.nickname
        params["goodsname"] = video.goods?.title
        params["goodstype"] = video.goods?.productType?.value
        params["appgoodsid"] = video.goods?.productId
        appendFullScreenParams(params)
        return params
    }

    private fun formatCurrentTime(): String {
        // Converts the view's currentTime with toInt() before formatting and uses 0 once the view
        // has been collected.
        return TimeFormatter.formatDuration(videoView?.currentTime?.toInt() ?: 0)
    }

    private fun isAlbumFullScreen(): Boolean {
        return this.dataParams.fullscreenType == "fullscreen_type_album"
    }

    /**
     * Adds the full-screen keys before sending a native click, so callers only supply the
     * video-specific keys.
     */
    private fun reportEvent(eventName: String, params: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(pageTitle, eventName, appendFullScreenParams(params))
    }


    /**
     * Reports the given item instead of currentVideo, so it works even before setVideo is called.
     */
    fun reportGoodsClick(itemData: ShortVideo) {
        val params = buildVideoParams(itemData)
        TrackHelper.trackNativeAppClick(pageTitle, "点击带货商品", params)
    }

    fun reportGoodsExposure(itemData: ShortVideo) {
        val params = buildVideoParams(itemData)
        TrackHelper.trackAutoAppClick(pageTitle, "带货商品显示", params)
    }

    /**
     * Unlike most reports, includes the current user's id taken from UserHelper.
     */
    fun reportAnchorPageClick() {
        currentVideo?.let {
            val params = HashMap<String, Any?>().apply {
                put("videoid", it.id)
                put("userId", UserHelper.getUser().userId)
                put("videotitle", it.title)
                put("authorUserId", it.author?.userId)
                put("authorname", it.author?.nickname)
            }

            TrackHelper.trackNativeAppClick(pageTitle, "点击进入播主主页", appendFullScreenParams(params))
        }
    }

    fun reportForwardClick(isForward: Boolean) {
        currentVideo?.let {
            val params = HashMap<String, Any?>()
            // Here fromablum is added only in album mode, whereas reportShareClick always writes 是
            // or 否.
            if (isAlbumFullScreen()) {
                params["fromablum"] = "是"
            }
            // true gives 转发按钮 and false gives 动态按钮, both sent under the same event name.
            val buttonType = if (isForward) "转发按钮" else "动态按钮"
            params["traceid"] = it.traceId
            params["videoid"] = it.id
            params["videotitle"] = it.title
            params["videocurrenttime"] = formatCurrentTime()
            params["buttontype"] = buttonType
            params["authorUserId"] = it.author?.userId
            params["authorname"] = it.author?.nickname

            reportEvent("点击转发", params)
        }
    }

    /**
     * The page view carries only the full-screen keys, copied into a HashMap<String?, Any?> to
     * match the parameter type of trackAppPageView.
     */
    fun reportPageParams() {
        val properties = appendFullScreenParams()
        TrackHelper.trackAppPageView(pageTitle, HashMap<String?, Any?>(properties))
    }

    /**
     * Returns null without tracking when the builder is null. videomethod is set to 全屏 only for
     * program params.
     */
    fun addFullScreenMethod(builder: SensorsDataHelper.EventBuilder?): SensorsDataHelper.EventBuilder? {
        builder ?: return null
        if (dataParams is ProgramFullScreenParams) {
            builder.put("videomethod", "全屏")
        }
        putDefaultParams(builder)
        return builder
    }

    fun shareVideo(platform: String, shareType: String) {
        currentVideo?.let {
            // The platform string is compared with ShareChannel labels. Any other value, including
            // an unknown one, is reported as 保存视频.
            val sharePlace = when (platform) {
                ShareChannel.Wechat.getLabel() -> "微信聊天"
                ShareChannel.WechatMoments.getLabel() -> "朋友圈"
                else -> "保存视频"
            }
            val extraInfo = HashMap<String, Any?>()
            extraInfo["fromablum"] = albumFlag
            SensorsTracker.buildShareEventWithExtras(
                pageTitle,
                shareType,
                sharePlace,
                it,
                appendFullScreenParams(extraInfo)
            )
                .track()
        }
    }

    fun reportVideoShown() {
        currentVideo?.let {
            val extras = HashMap<String, Any?>()
            extras["videoid"] = it.id
            extras["videotitle"] = it.title
            extras["authorUserId"] = it.author?.userId
            extras["authorname"] =  it.author?.nickname
            appendFullScreenParams(extras)

            TrackHelper.trackAutoAppClick(pageTitle, "视频显示在屏幕", extras)
            // After the exposure is tracked, a video carrying customAdInfo has that info passed to
            // TopicDataParser.dislikeAd.
            it.customAdInfo?.let { adInfo ->
                TopicDataParser.dislikeAd(adInfo)
            }
        }
    }

    /**
     * 添加全屏相关的神策数据
     */
    fun fillBuilder(builder: SensorsDataHelper.EventBuilder) {
        addFullScreenParams(builder)
    }

    /**
     * 往事件参数中添加全屏相关的埋点数据
     */
    fun appendFullScreenParams(
        extraInfo: HashMap<String, Any?>? = null,
    ): HashMap<String, Any?> {
        // When a map is given, it is changed in place and returned, so callers such as
        // buildVideoParams can ignore the return value. When null, a new map is created.
        val extras = extraInfo ?: HashMap()
        if (dataParams is ProgramFullScreenParams) {
            extras["programid"] = dataParams.programId
            extras["videotype"] = dataParams.videoType
        }
        // 是否是推荐视频
        if (dataParams is GoodsVideoFullScreenParams) {
            extras["recomornot"] = "是"
            extras["recomid"] = dataParams.navigationId
            extras["recomtitle"] = dataParams.navigationTitle
        } else {
            extras["recomornot"] = "否"
        }
        return extras
    }

    /**
     * 广告在屏幕上显示事件
     */
    fun reportAdExposure(ad: NLiveBanner) {
        // Ad events merge banner fields with the current video's fields and are skipped when no
        // video is set.
        currentVideo?.let {
            val params = buildAdParams(it, ad)
            TrackHelper.trackAutoAppClick(pageTitle, "广告显示在屏幕上", params)
        }
    }

    fun sendVideoEvent() {
        currentVideo?.let {
            // The builder from buildCancelCountdownEvent gets the full-screen keys before track()
            // is called.
            val builder = SensorsTracker.buildCancelCountdownEvent(pageTitle, it)
            putDefaultParams(builder)
            builder.track()
        }
    }

    fun reportAdClick(ad: NLiveBanner) {
        currentVideo?.let {
            val params = buildAdParams(it, ad)
            TrackHelper.trackNativeAppClick(pageTitle, "点击广告", params)
        }
    }

    fun reportPlaybackProgress() {
        val video = currentVideo ?: return
        val view = videoView ?: return
        // Writes the play position onto the shared ShortVideo object before reporting, so this
        // changes the video itself and not just the event.
        video.currentTimeSecond = view.currentTime.toInt()
        SensorsTracker.reportLikeEventWithParams(
            video,
            pageTitle,
            extraParams = appendFullScreenParams()
        )
    }

    /**
     * 点击推荐视频入口
     */
    fun reportRecommendEntryClick(item: ShortVideo) {
        // Uses the passed item rather than currentVideo, but sends nothing once the view is gone,
        // because the play position is required.
        val extraInfo = HashMap<String, Any?>()
        val view = videoView
        if (view != null) {
            // Values are converted with toString(), so these keys hold strings, unlike the raw
            // values used in buildVideoParams.
            extraInfo["traceid"] = item.traceId.toString()
            extraInfo["videoid"] = item.id.toString()
            extraInfo["videotitle"] = item.title.toString()
            val currentTimeSecond = view.currentTime.toInt()
            extraInfo["videocurrenttime"] = TimeFormatter.formatDuration(currentTimeSecond)
            reportEvent("点击推荐视频入口", extraInfo)
        }

    }

    /**
     * 点击推荐视频
     */
    fun reportRecommendVideoClick() {
        currentVideo?.let {
            val extraInfo = HashMap<String, Any?>()
            extraInfo["traceid"] = it.traceId.toString()
            extraInfo["videoid"] = it.id.toString()
            extraInfo["videotitle"] = it.title.toString()
            reportEvent("点击推荐视频", extraInfo)
        }
    }

    fun reportSpeedChange() {
        currentVideo?.let {
            val params = HashMap<String, Any?>()
            params["videoid"] = it.id
            params["videotitle"] = it.title
            params["traceid"] = it.traceId
            params["authorUserId"] = it.author?.userId
            params["authorname"] = it.author?.nickname
            appendFullScreenParams(params)

            TrackHelper.trackNativeAppClick(
                pageTitle, "点击倍速", params
            )
        }
    }

    fun reportFavoriteClick() {
        currentVideo?.let {
            // Only an explicit false gives 否, so a null isFavorited is reported as 是. This is the
            // opposite of reportFavoriteResult, where null gives 否.
            val status = if (it.isFavorited == false) "否" else "是"
            val extraInfo = HashMap<String, Any?>()
            extraInfo["traceid"] = it.traceId.toString()
            extraInfo["videoid"] = it.id.toString()
            extraInfo["videocurrenttime"] = formatCurrentTime()
            extraInfo["videotitle"] = it.title.toString()
            extraInfo["collectresult"] = status
            reportEvent("点击收藏", extraInfo)
        }
    }

    fun reportFavoriteResult(video: ShortVideo) {
        // Drops results for any video other than the current one, for example a late callback that
        // arrives after the user has moved to another video.
        if (currentVideo?.id != video.id) return
        val view = videoView ?: return

        val status = if (video.isFavorited == true) "是" else "否"
        // Takes the position from the control view's progress rather than currentTime, falling
        // back to 0 when there is no control view.
        val currentPlayTime = view.controlView?.currentProgress?.toInt() ?: 0
        val properties = HashMap<String, Any?>()
        properties["videoid"] = video.id
        properties["videotitle"] = video.title
        properties["collectresult"] = status
        properties["videocurrenttime"] = TimeFormatter.formatDuration(currentPlayTime)
        appendFullScreenParams(properties)

        TrackHelper.trackNativeAppClick(pageTitle, "收藏", properties)
    }

    fun reportDynamicGuide() {
        currentVideo?.let {
            val extras = HashMap<String, Any?>()
            // The dynamic guide is always reported as a 微信聊天 share, with type 动态引导 and the album
            // flag.
            extras["fromablum"] = albumFlag

            appendFullScreenParams(extras)

            SensorsTracker.buildShareEventWithExtras(
                pageTitle,
                "动态引导",
                "微信聊天",
                it,
                extras
            ).track()
        }
    }

    fun reportFollowClick(isFollowed: Boolean) {
        currentVideo?.let {
            // Stores the play position on the video before EventTracker reads it, falling back to
            // 0 without a view.
            it.currentTimeSecond = videoView?.currentTime?.toInt() ?: 0

            EventTracker.trackFollowAuthor(
                pageTitle,
                it.author,
                isFollowed,
                extraTag,
                it.traceId,
                it,
                appendFullScreenParams()
            )
        }
    }

    /**
     * Shares the 点击转发 event name with reportForwardClick but sends no buttontype and always
     * includes fromablum.
     */
    fun reportShareClick() {
        currentVideo?.let {
            val extras = HashMap<String, Any?>().apply {
                put("traceid", it.traceId)
                put("videoid", it.id)
                put("videotitle", it.title)
                put("videocurrenttime", formatCurrentTime())
                put("fromablum", albumFlag)
            }

            reportEvent("点击转发", extras)
        }
    }

}
