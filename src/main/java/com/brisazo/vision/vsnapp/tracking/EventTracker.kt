/*
 * Builds the parameter maps for analytics events fired from video, comment, album and topic
 * screens, and hands each one to TrackHelper with a page title and an event name. Most public
 * methods fill a fresh HashMap and send it through sendEvent. trackPageShow and trackVideoShow
 * call other TrackHelper entry points instead. videoParams, buildCommentParams and AlbumTracker's
 * put helpers supply shared groups of keys. The object holds no fields, so the methods can be
 * called in any order.
 */
package com.brisazo.vision.vsnapp.tracking

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.album.widght.AlbumTracker
import com.brisazo.vision.vsnapp.me.UserHelper

/**
 * A singleton with no state of its own. Every call builds and sends its own map.
 */
object EventTracker {
    /**
     * Adds each group of keys only when it has data. A null video adds no video keys. With topicId
     * = 5 and topicTitle = null, both topic keys are written, and topictitle holds null.
     */
    private fun buildCommentParams(
        comment: NewComment,
        video: ShortVideo?,
        topicId: Int?,
        topicTitle: String?,
        albumId: String?,
        albumTitle: String?,
    ): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("commentid", comment.id)

            video?.let {
                put("videotitle", video.title)
                put("videoid", video.id)

            }
            // The topic keys go in as a pair when either value is present. A blank title alone
            // does not count as present.
            if (topicId != null || !topicTitle.isNullOrBlank()) {
                put("topicid", topicId)
                put("topictitle", topicTitle)
            }

            // Blank strings count as absent here. With albumId = "" and albumTitle = "x", both
            // keys are still written, and albumid holds "".
            if (!albumId.isNullOrBlank() || !albumTitle.isNullOrBlank()) {
                put("albumid", albumId)
                put("albumtitle", albumTitle)
            }

        }
    }

    /**
     * The single path to trackNativeAppClick. Every event except a page view and a video show goes
     * through it.
     */
    private fun sendEvent(title: String, eventName: String, map: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(title, eventName, map)
    }

    /** The video's own fields every video event carries; none when there is no video. */
    private fun videoParams(video: ShortVideo?): HashMap<String, Any?> = HashMap<String, Any?>().apply {
        // A null video ends the apply block early, so the caller gets an empty map rather than
        // null.
        video ?: return@apply
        put("videoid", video.id)
        put("videotitle", video.title)
        put("traceid", video.traceId)
        // A video without an author still gets both author keys, holding null values.
        put("authorUserId", video.author?.userId)
        put("authorname", video.author?.nickname)
    }

    /** The page was shown (a page view of its title). */
    fun trackPageShow(title: String) {
        TrackHelper.trackAppPageView(title)
    }

    /** The page was left. */
    fun trackPageLeave(title: String) {
        // Only the page title and the event name are sent, with no parameters.
        sendEvent(title, "离开页面", HashMap())
    }

    /** The video came on screen (sent as an automatic event). */
    fun trackVideoShow(title: String, video: ShortVideo?) {
        // A null video sends nothing at all. Methods like trackSendComment send anyway and fill
        // the video keys with null.
        video ?: return
        TrackHelper.trackAutoAppClick(title, "视频显示在屏幕", videoParams(video))
    }

    /** A control of the video was tapped; label names which. */
    fun trackVideoClick(title: String, video: ShortVideo?, label: String) {
        video ?: return
        // apply returns the same map, so clicktype is added beside the video keys.
        sendEvent(title, "点击视频", videoParams(video).apply { put("clicktype", label) })
    }

    /** An action on the video (action is the event name, value its result). */
    fun trackVideoAction(title: String, video: ShortVideo?, action: String, value: String) {
        video ?: return
        // The caller's action becomes the event name. Events sent here share no fixed name.
        sendEvent(title, action, videoParams(video).apply { put("result", value) })
    }

    /** The video played to its end. */
    fun trackVideoFinish(title: String, video: ShortVideo?) {
        video ?: return
        sendEvent(title, "播放完成", videoParams(video))
    }

    /** The video was liked (liked = true) or unliked. */
    fun trackVideoLike(title: String, video: ShortVideo?, liked: Boolean) {
        video ?: return
        sendEvent(title, "点赞", videoParams(video).apply { put("likeresult", if (liked) "是" else "否") })
    }

    /**
     * The video keys and userId are always present, and the video keys are null when there is no
     * video. userId comes from UserHelper.getUser() at call time.
     */
    fun trackSendComment(
        title: String, video: ShortVideo?,
        topicId: Int? = null, album: AlbumDetailInfo? = null,
        homeTrackParams: HomeTrackParams? = null, isClickLikeButton: Boolean? = null
    ) {
        val map = HashMap<String, Any?>()
        map["videoid"] = video?.id
        map["videotitle"] = video?.title
        map["userId"] = UserHelper.getUser().userId

        topicId?.let {
            // The topic id is stored as a String here. trackLikeClick stores it as an Int.
            map["topicid"] = it.toString()
        }

        // The album info goes in before the home parameters. If both write the same key, the home
        // value wins, because a HashMap put replaces the earlier entry.
        album?.let {
            AlbumTracker.putAlbumInfo(album, map)
        }

        homeTrackParams?.let {
            AlbumTracker.putHomeTrackParams(homeTrackParams, map)
        }

        // 有首页埋点参数时，使用其页面标题（为空则用空串）
        val titleParam = if (homeTrackParams != null) homeTrackParams.pageTitle ?: "" else title

        // A null flag leaves clicklight out. true maps to "是" and false to "否".
        isClickLikeButton?.let {
            map["clicklight"] = when (it) {
                true -> "是"
                false -> "否"
            }
        }

        sendEvent(titleParam, "发送评论", map)
    }


    /**
     * Carries only the current user's id.
     */
    fun trackStrengthCommenter(title: String) {
        val map = HashMap<String, Any?>()
        map["userId"] = UserHelper.getUser().userId

        sendEvent(title, "实力股评人", map)
    }

    /**
     * The video and banner are both nullable. Their keys are always written and hold null when the
     * object is missing.
     */
    fun trackRecommendAdClick(title: String, video: ShortVideo?, nLiveBanner: NLiveBanner?) {
        val map = HashMap<String, Any?>()
        map["videotitle"] = video?.title
        map["videoid"] = video?.id
        map["traceid"] = video?.traceId
        map["bannerid"] = nLiveBanner?.id
        map["bannerdescription"] = nLiveBanner?.remark

        sendEvent(title, "点击推荐广告", map)
    }

    /**
     * All arguments are non-null, so every key holds a value.
     */
    fun trackAlbumVideoClick(
        title: String, albumVideo: ShortVideo, albumId: String,
        albumTitle: String
    ) {
        val map = HashMap<String, Any?>()
        map["videotitle"] = albumVideo.title
        map["videoid"] = albumVideo.id
        map["albumid"] = albumId
        map["albumtitle"] = albumTitle

        sendEvent(title, "点击视频下方专辑视频", map)
    }

    /**
     * Sends only the author and trace fields, with no video id or title.
     */
    fun trackAuthorPageClick(title: String, video: ShortVideo?) {
        val map = HashMap<String, Any?>()
        map["authorUserId"] = video?.author?.userId
        map["authorname"] = video?.author?.nickname
        map["traceid"] = video?.traceId

        sendEvent(title, "点击进入播主主页", map)
    }

    /**
     * currentTime defaults to "", so videocurrenttime is always present. programid and commentid
     * are written even when null.
     */
    fun trackReplyClick(
        title: String, video: ShortVideo?,
        replyType: String, currentTime: String = "", album: AlbumDetailInfo? = null,
        programId: String? = null, commentId: String? = null
    ) {
        val map = HashMap<String, Any?>()
        map["videoid"] = video?.id
        map["videotitle"] = video?.title
        map["videocurrenttime"] = currentTime
        map["replytype"] = replyType
        map["programid"] = programId
        map["commentid"] = commentId

        album?.let {
            AlbumTracker.putAlbumInfo(album, map)
        }
        sendEvent(title, "回复", map)
    }

    /**
     * likemethod is fixed to "页面按钮". The topic keys are always written, with topicid kept as an
     * Int. The page title is chosen as in trackSendComment.
     */
    fun trackLikeClick(
        title: String, video: ShortVideo?, likeType: String,
        likeResult: String, topicId: Int? = null, topicTitle: String? = null,
        album: AlbumDetailInfo? = null, homeTrackParams: HomeTrackParams? = null
    ) {
        val map = HashMap<String, Any?>()
        map["videoid"] = video?.id
        map["videotitle"] = video?.title
        map["likeresult"] = likeResult
        map["liketype"] = likeType
        map["likemethod"] = "页面按钮"
        map["topicid"] = topicId
        map["topictitle"] = topicTitle

        album?.let {
            AlbumTracker.putAlbumInfo(album, map)
        }

        homeTrackParams?.let {
            AlbumTracker.putHomeTrackParams(homeTrackParams, map)
        }
        // 有首页埋点参数时，使用其页面标题（为空则用空串）
        val titleParam = if (homeTrackParams != null) homeTrackParams.pageTitle ?: "" else title
        sendEvent(titleParam, "点赞", map)
    }

    fun trackViewAlbumAllVideos(title: String, albumId: String, albumTitle: String) {
        val map = HashMap<String, Any?>()
        map["albumid"] = albumId
        map["albumtitle"] = albumTitle

        sendEvent(title, "查看专辑全部视频", map)
    }

    /**
     * video is the one being watched and newVideo is the one tapped. sequence is stored as given
     * under the key spelled "vediosequence".
     */
    fun trackRelatedVideoClick(
        title: String, video: ShortVideo?, newVideo: ShortVideo,
        sequence: Int
    ) {
        val map = HashMap<String, Any?>()
        map["videotitle"] = video?.title
        map["videoid"] = video?.id
        map["traceid"] = video?.traceId
        map["relevancevideoid"] = newVideo.id
        map["relevancevideotitle"] = newVideo.title
        map["vediosequence"] = sequence

        sendEvent(title, "点击视频下方视频", map)
    }

    /**
     * Carries the current video's fields plus the caller's sequence value.
     */
    fun trackMoreClick(title: String, video: ShortVideo?, sequence: Int) {
        val map = HashMap<String, Any?>()
        map["videotitle"] = video?.title
        map["videoid"] = video?.id
        map["traceid"] = video?.traceId
        map["sequence"] = sequence

        sendEvent(title, "点击更多", map)
    }

    /**
     * picResult is always written. The topic id is stored as a String, as in trackSendComment.
     */
    fun trackPicClick(
        title: String, video: ShortVideo?, picResult: String,
        picType: String? = null, topicId: Int? = null,
        isClickLikeButton: Boolean? = null
    ) {
        val map = HashMap<String, Any?>()
        map["videoid"] = video?.id
        map["videotitle"] = video?.title
        map["picresult"] = picResult

        topicId?.let {
            map["topicid"] = it.toString()
        }

        isClickLikeButton?.let {
            // true maps to "引用评论" and false to "主评论". A null flag leaves clicktype out.
            map["clicktype"] = when (it) {
                true -> "引用评论"
                false -> "主评论"
            }
        }

        sendEvent(title, "点击图片", map)
    }

    fun trackCommentOptionClick(
        title: String, comment: NewComment, video: ShortVideo? = null,
        topicId: Int? = null, topicTitle: String? = null,
        albumId: String? = null, albumTitle: String? = null
    ) {
        // With only the required comment passed, the map starts with just commentid.
        val map = buildCommentParams(comment, video, topicId, topicTitle, albumId, albumTitle)
        map["commentid"] = comment.id

        sendEvent(title, "点击评论选项", map)
    }

    fun trackSelectCommentOption(
        title: String, comment: NewComment, optionItem: String,
        video: ShortVideo? = null, topicId: Int? = null,
        topicTitle: String? = null, albumId: String? = null,
        albumTitle: String? = null
    ) {
        // The chosen option is added on top of the shared comment keys.
        val map = buildCommentParams(comment, video, topicId, topicTitle, albumId, albumTitle)
        map["commentoperation"] = optionItem

        sendEvent(title, "选择评论选项", map)
    }

    /**
     * Unlike buildCommentParams, albumid and albumtitle are written even when null. topicid
     * appears only when an id is given.
     */
    fun trackInsertEmoji(
        title: String, video: ShortVideo?, lookentrance: String,
        topicId: Int? = null, albumId: String? = null, albumTitle: String? = null
    ) {
        val map = HashMap<String, Any?>()
        map["videoid"] = video?.id
        map["videotitle"] = video?.title
        map["lookentrance"] = lookentrance
        map["albumid"] = albumId
        map["albumtitle"] = albumTitle

        topicId?.let {
            map["topicid"] = it.toString()
        }

        sendEvent(title, "插入表情", map)
    }

    /**
     * The keys follow trackInsertEmoji, minus lookentrance.
     */
    fun trackInsertImage(
        title: String, video: ShortVideo?, topicId: Int? = null,
        albumId: String? = null, albumTitle: String? = null
    ) {
        val map = HashMap<String, Any?>()
        map["videoid"] = video?.id
        map["videotitle"] = video?.title
        map["albumid"] = albumId
        map["albumtitle"] = albumTitle

        topicId?.let {
            map["topicid"] = it.toString()
        }

        sendEvent(title, "插入图片", map)
    }

    /**
     * Carries only the current user's id.
     */
    fun trackOneKeyComment(title: String) {
        val map = HashMap<String, Any?>()
        map["userId"] = UserHelper.getUser().userId

        sendEvent(title, "一键评论", map)
    }

    fun trackSelectReportReason(
        title: String, comment: NewComment,
        reportResult: String, video: ShortVideo? = null,
        topicId: Int? = null, topicTitle: String? = null,
        albumId: String? = null, albumTitle: String? = null
    ) {
        // The report reason is added to the shared comment keys.
        val map = buildCommentParams(comment, video, topicId, topicTitle, albumId, albumTitle)
        map["reportresult"] = reportResult

        sendEvent(title, "选择举报理由", map)
    }

    /**
     * Sends the video id and title, which are null when there is no video.
     */
    fun trackViewHiddenReplies(title: String, video: ShortVideo?) {
        val map = HashMap<String, Any?>()
        map["videoid"] = video?.id
        map["videotitle"] = video?.title

        sendEvent(title, "查看隐藏回复", map)
    }
}
