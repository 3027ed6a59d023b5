/*
 * Builds Sensors Analytics event builders for short-video playback, ads, albums, live rooms,
 * sharing, tipping and likes. The build* methods fill a SensorsDataHelper.EventBuilder and return
 * it, and the caller sends it. The report* methods build the event and send it at once with
 * track3(). The three screen-display builders for ads, videos and albums set an isTrackShown flag
 * on the data object, so each object is reported once. Playback positions come from the
 * SuperPlayerView or from the video, and TimeFormatter.formatDuration formats them. Every event
 * named as shown, exposed or appearing on screen uses the "AutoAppClick" event type.
 */
package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.video.AdType
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.formatFloat
import com.brisazo.vision.vsnapp.pay.widght.PayTracker
import com.tencent.liteav.demo.play.SuperPlayerView

/**
 * Sensors Analytics 上报工具类
 * 职责：仅负责埋点上报，不包含业务逻辑
 */
object SensorsTracker {

    /**
     * 构建自动上报事件（AutoAppClick）
     */
    private fun buildAutoClickEvent(
        pageTitle: String,
        eventName: String,
        video: ShortVideo
    ): SensorsDataHelper.EventBuilder {
        // Shared only by reportSameStyleExposure; it builds the common video id and title fields
        // and leaves sending to the caller.
        return SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName(eventName)
            setTitle(pageTitle)
            put("videoid", video.id.toString())
            put("videotitle", video.title.toString())
        }
    }

    /**
     * 构建倍速播放事件
     */
    fun buildPlaybackSpeedEvent(
        pageTitle: String,
        playerView: SuperPlayerView,
        video: ShortVideo,
        speed: Float
    ): SensorsDataHelper.EventBuilder {
        // Falls back to 0 when the player has no control view or no progress, so the event still
        // carries a formatted time rather than failing.
        val currentTime = playerView.controlView?.currentProgress?.toInt() ?: 0
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle(pageTitle)
            setEventName("倍速播放")
            put("videoid", video.id)
            put("videotitle", video.title)
            put("videocurrenttime", TimeFormatter.formatDuration(currentTime))
            put("velocity", speed.formatFloat())
            put("traceid", video.traceId)
        }
    }

    /**
     * 构建广告展示事件（内部已处理去重逻辑）
     */
    fun buildAdShownEvent(
        pageTitle: String,
        ad: InfoFlowAd<*>
    ): SensorsDataHelper.EventBuilder? {
        // Dedupes on the ad object itself: the first call sets the flag and returns a builder, and
        // every later call for the same instance returns null. The flag is set before the event is
        // built, so a caller that drops the returned builder loses that ad's display event for
        // good. Callers must null-check the result before calling track3().
        if (ad.isTrackShown) return null
        ad.isTrackShown = true

        return SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("广告显示在屏幕上")
            setTitle(pageTitle)
            put("bannerid", ad.id)
            // Reuses getAdTypeLabel so this event and any other caller map targetType to the same
            // labels.
            put("bannertype", getAdTypeLabel(ad))
            put("bannerdescription", ad.title)
        }
    }

    /**
     * 构建视频展示事件（内部已处理去重逻辑）
     */
    fun buildVideoShownEvent(
        pageTitle: String,
        video: ShortVideo,
        extraParams: HashMap<String, Any?>? = null
    ): SensorsDataHelper.EventBuilder? {
        // Same once-per-object rule as the ad event. If a video scrolls into view twice, only the
        // first pass yields a builder and the second returns null.
        if (video.isTrackShown) return null
        video.isTrackShown = true

        return SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("视频显示在屏幕")
            setTitle(pageTitle)
            put("videoid", video.id)
            put("videotitle", video.title)
            put("flowsorderid", video.flowsorderid)
            put("authorUserId", video.author?.userId)
            put("authorname", video.author?.nickname)
            put("istop",video.isTopTrackValue)
            // The caller's extra fields are added after the fixed fields, and a null map is passed
            // straight to putAll.
            putAll(extraParams)
        }
    }

    /**
     * 构建专辑展示事件（内部已处理去重逻辑）
     */
    fun buildAlbumShownEvent(
        pageTitle: String,
        album: AlbumDetailInfo
    ): SensorsDataHelper.EventBuilder? {
        // Same once-per-object rule, keyed on the album's isTrackShown flag.
        if (album.isTrackShown) return null
        album.isTrackShown = true

        // The album type value is the price label computed by PayTracker, not a raw field of the
        // album.
        val albumTypeId = PayTracker.priceLabel(album)
        // Only two sources are reported: isXinHuaWang true gives "新华网课程", and anything else gives
        // "股拍课程".
        val albumSource = if (album.isXinHuaWang) "新华网课程" else "股拍课程"

        return SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("专辑显示在屏幕上")
            setTitle(pageTitle)
            put("albumid", album.id)
            put("albumtype", albumTypeId)
            put("albumtitle", album.name)
            put("albumtype", albumTypeId)
            put("albumsource", albumSource)
        }
    }

    /**
     * 构建取消倒计时事件
     */
    fun buildCancelCountdownEvent(
        pageTitle: String,
        video: ShortVideo
    ): SensorsDataHelper.EventBuilder {
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("取消倒计时")
            setTitle(pageTitle)
            put("videotitle", video.title)
            put("videoid", video.id)
            put("traceid", video.traceId)
        }
    }

    /**
     * 构建结束播放事件
     */
    fun buildPlayEndEvent(
        playerView: SuperPlayerView,
        videoData: ShortVideo,
        pageTitle: String,
        playMethod: String
    ): SensorsDataHelper.EventBuilder {
        // End position is read from the player at build time, so build this before the player
        // resets its progress. A null control view or progress gives 0.
        val currentTime = playerView.controlView?.currentProgress?.toInt() ?: 0
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("结束播放")
            setTitle(pageTitle)
            put("videoid", videoData.id)
            put("videotitle", videoData.title)
            put("traceid", videoData.traceId)
            put("endtime", TimeFormatter.formatDuration(currentTime))
            put("playmethod", playMethod)
            put("authorUserId", videoData.author?.userId)
            put("authorname", videoData.author?.nickname)
        }
    }

    /**
     * 获取广告类型标签
     */
    fun getAdTypeLabel(data: InfoFlowAd<*>): String {
        // Any targetType other than VIDEO or LIVE, including a null one, is reported as "其他".
        return when (data.targetType) {
            AdType.VIDEO -> "视频"
            AdType.LIVE -> "直播"
            else -> "其他"
        }
    }

    /**
     * 构建暂停播放事件
     */
    fun buildPauseEvent(
        playerView: SuperPlayerView,
        videoData: ShortVideo,
        pageTitle: String,
        playMethod: String
    ): SensorsDataHelper.EventBuilder {
        // Pause position is read the same way as the end position and falls back to 0.
        val currentTime = playerView.controlView?.currentProgress?.toInt() ?: 0
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("暂停播放")
            setTitle(pageTitle)
            put("videotitle", videoData.title)
            put("videoid", videoData.id)
            put("traceid", videoData.traceId)
            put("pausetime", TimeFormatter.formatDuration(currentTime))
            put("playmethod", playMethod)
            put("authorUserId", videoData.author?.userId)
            put("authorname", videoData.author?.nickname)
        }
    }

    /**
     * 构建继续播放事件
     */
    fun buildContinuePlayEvent(
        pageTitle: String,
        video: ShortVideo,
        playerView: SuperPlayerView
    ): SensorsDataHelper.EventBuilder {
        return SensorsDataHelper.EventBuilder("AutoAppClick").apply {
            setEventName("持续播放")
            setTitle(pageTitle)
            put("videoid", video.id.toString())
            put("videotitle", video.title)
            // Unlike the other playback events, this reads playerView.currentTime directly, with
            // no fallback for a missing control view.
            put("videocurrenttime", TimeFormatter.formatDuration(playerView.currentTime.toInt()))
            put("traceid", video.traceId)
            put("authorUserId", video.author?.userId)
            put("authorname", video.author?.nickname)
        }
    }

    /**
     * 构建拖动进度条事件
     */
    fun buildSeekEvent(
        playerView: SuperPlayerView,
        videoData: ShortVideo,
        pageTitle: String,
        startTime: Int,
        endTime: Int
    ): SensorsDataHelper.EventBuilder {
        // Both positions come from the caller, usually captured before and after the drag, and
        // each is formatted separately. The player view is not read here.
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("拖动进度条")
            setTitle(pageTitle)
            put("videoid", videoData.id)
            put("videotitle", videoData.title)
            put("traceid", videoData.traceId)
            put("timestart", TimeFormatter.formatDuration(startTime))
            put("timeend", TimeFormatter.formatDuration(endTime))
            put("authorUserId", videoData.author?.userId)
            put("authorname", videoData.author?.nickname)
        }
    }

    /**
     * 构建分享事件
     */
    fun buildShareEvent(
        pageTitle: String,
        shareType: String,
        shareChannel: String,
        video: ShortVideo?,
        programId: String?=null,
        videoType: String?= null,
    ): SensorsDataHelper.EventBuilder {
        // The video may be null. The video fields are then sent as null, except authorUserId,
        // which becomes "", and videocurrenttime, which is formatDuration(0).
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("分享")
            setTitle(pageTitle)
            put("videoid", video?.id)
            put("sharetype", shareType)
            put("sharechannel", shareChannel)
            put("videotitle", video?.title)
            put("traceid", video?.traceId)
            put("programid",programId)
            put("videotype",videoType)
            put("authorname", video?.author?.nickname)
            put("media", "视频")
            put("authorUserId", video?.author?.userId ?: "")
            put("videocurrenttime", TimeFormatter.formatDuration(video?.currentTimeSecond ?: 0))
            put("media", "视频")
        }
    }

    /**
     * 构建分享事件（支持自定义扩展字段）
     */
    fun buildShareEventWithExtras(
        pageTitle: String,
        shareType: String,
        shareChannel: String,
        video: ShortVideo?,
        extras: Map<String, Any?>,
        programId: String?=null,
        videoType: String?= null,
    ): SensorsDataHelper.EventBuilder {
        // Extras are put after every base share field, on the same builder that buildShareEvent
        // returns.
        return buildShareEvent(pageTitle, shareType, shareChannel, video,programId,videoType).apply {
            putAll(extras)
        }
    }

    /**
     * 构建播放开始事件
     */
    fun buildPlayStartEvent(
        playerView: SuperPlayerView,
        videoData: ShortVideo,
        pageTitle: String,
        playMethod: String,
        customStartTime: Int? = null
    ): SensorsDataHelper.EventBuilder {
        // A caller-supplied start time wins only when it is non-null and at least 0. For example,
        // 0 is used as is, while null or -1 falls back to the player's current progress, or 0 if
        // that is missing.
        val startTime = when {
            customStartTime != null && customStartTime >= 0 -> customStartTime
            else -> playerView.controlView?.currentProgress?.toInt() ?: 0
        }
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("开始播放")
            setTitle(pageTitle)
            put("videotitle", videoData.title)
            put("videoid", videoData.id)
            put("traceid", videoData.traceId)
            put("starttime", TimeFormatter.formatDuration(startTime))
            put("playmethod", playMethod)
            put("authorUserId", videoData.author?.userId)
            put("authorname", videoData.author?.nickname)
            put("flowsorderid",videoData.flowsorderid)
            put("istop",videoData.isTopTrackValue)
        }
    }




    /* 点赞上报 */
    fun reportLikeClick(v: ShortVideo?, pageTitle:String, likeMethod:String, record: AlbumDetailInfo?) {
        // A null video reports nothing. isDigged true gives "是", and false or null gives "否".
        // Album info is added through EventTracker before the event is sent.
        v?.let {
            val diggedStr = if (it.isDigged == true) "是" else "否"
            EventTracker.buildVideoLikeEvent(it, diggedStr, pageTitle, likeMethod)
                .apply { EventTracker.applyAlbumInfo(this, record) }
                .track3()
        }
    }


    /* 点击直播间 */
    fun reportLiveRoomEntry(pageTitle: String, nowPlayVideo: AnchorInfo?) {
        nowPlayVideo?.let {
            // Only liveInfo.isLiving() returning true counts as "直播". A finished room or a missing
            // liveInfo is reported as "回放".
            val method = when {
                nowPlayVideo.liveInfo?.isLiving() == true -> "直播"
                else -> "回放"
            }
            SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("点击进入直播间")
                .setTitle(pageTitle)
                .put("authortype", nowPlayVideo.liveInfo?.roomType)
                .put("roomid", nowPlayVideo.liveInfo?.id)
                .put("roomtitle", nowPlayVideo.liveInfo?.title)
                .put("livestatus", method)
                .track3()
        }

    }

    /**
     * 构建邀请好友解锁事件
     */
    fun buildInviteUnlockEvent(
        pageTitle: String,
        item: ShortVideo,
        source: String = "视频内"
    ): SensorsDataHelper.EventBuilder? {
        // The result is always a builder here. source defaults to "视频内" and fills the position
        // field.
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("邀请好友解锁视频")
            setTitle(pageTitle)
            put("videoid", item.id)
            put("videotitle", item.title)
            put("position", source)
        }
    }

    /**
     * 上报点赞事件
     */
    fun reportLikeEventWithParams(
        v: ShortVideo?,
        pageTitle: String,
        likeMethod: String = "页面按钮",
        programId: String? = null,
        videoTitle: String? = null,
        videoType: String? = null,
        extraParams: HashMap<String, Any?>? = null
    ) {
        // Same digged mapping as reportLikeClick, but the optional program, title, type and extra
        // fields pass through to EventTracker instead of album info.
        v?.let {
            val diggedStr = if (it.isDigged == true) "是" else "否"
            EventTracker.buildVideoLikeEvent(it, diggedStr, pageTitle, likeMethod, programId,videoTitle,videoType,extraParams).track3()
        }
    }

    /**
     * 上报拍同款曝光
     */
    fun reportSameStyleExposure(pageTitle: String, video: ShortVideo) {
        // Sent at once; the shared auto-click builder supplies the video id and title.
        buildAutoClickEvent(pageTitle, "拍同款曝光", video).track3()
    }

    /**
     * 上报打赏按钮出现在屏幕
     */
    fun reportTipButtonShown(v: ShortVideo?, pageTitle: String) {
        // The three tip events send the same fields and differ only in event type and name. All
        // use the key authorusername for the nickname, and a null video sends nothing.
        v?.let {
            SensorsDataHelper.EventBuilder("AutoAppClick")
                .setEventName("打赏按钮出现在屏幕")
                .setTitle(pageTitle)
                .put("videoid", it.id.toString())
                .put("authorUserId", it.author?.userId)
                .put("authorusername", it.author?.nickname)
                .track3()
        }
    }

    /**
     * 上报点击打赏
     */
    fun reportTipClick(v: ShortVideo?, pageTitle: String) {
        // A user tap on the tip button, so it uses NativeAppClick, unlike the two on-screen tip
        // events.
        v?.let {
            SensorsDataHelper.EventBuilder("NativeAppClick")
                .setEventName("点击打赏")
                .setTitle(pageTitle)
                .put("videoid", it.id.toString())
                .put("authorUserId", it.author?.userId)
                .put("authorusername", it.author?.nickname)
                .track3()
        }
    }

    /**
     * 上报打赏成功
     */
    fun reportTipSuccess(v: ShortVideo?, pageTitle: String) {
        // Fires when the tip success view appears, hence AutoAppClick.
        v?.let {
            SensorsDataHelper.EventBuilder("AutoAppClick")
                .setEventName("打赏成功出现在屏幕")
                .setTitle(pageTitle)
                .put("videoid", it.id.toString())
                .put("authorUserId", it.author?.userId)
                .put("authorusername", it.author?.nickname)
                .track3()
        }
    }

    /**
     * 上报分享
     */
    fun reportShareEvent(
        pageTitle: String,
        shareType: String,
        shareChannel: String,
        video: ShortVideo?,
        extras: Map<String, Any?>,
        programId: String? = null,
        videoType: String?= null,
    ) {
        // Builds the share event with extras and sends it in one step. Use
        // buildShareEventWithExtras instead when the builder needs changes before sending.
        buildShareEventWithExtras(pageTitle, shareType, shareChannel, video, extras,programId,videoType).track3()
    }

    /**
     * 构建评论面板事件
     */
    fun buildCommentPanelEvent(
        pageTitle: String,
        video: ShortVideo,
        params: Map<String, Any?>? = null
    ): SensorsDataHelper.EventBuilder {
        // The time comes from the video's own currentTimeSecond, not from a player view. The
        // optional params are put last, after the fixed fields.
        return SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setEventName("拉出评论框")
            setTitle(pageTitle)
            put("videoid", video.id.toString())
            put("videotitle", video.title.toString())
            put("videocurrenttime", TimeFormatter.formatDuration(video.currentTimeSecond))
            put("traceid", video.traceId)
            put("media", "视频")
            put("authorUserId", video.author?.userId)
            put("authorusername", video.author?.nickname)
            put("istop",video.isTopTrackValue)
            putAll(params)
        }
    }
}
