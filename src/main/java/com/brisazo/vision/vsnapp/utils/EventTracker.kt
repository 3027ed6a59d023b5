/*
 * Builds and sends analytics events for user taps and on-screen exposures of videos, articles,
 * comments, authors, ads, audio, pushes, subjects and topics. Every event starts as a
 * SensorsDataHelper.EventBuilder with a type ("NativeAppClick" for taps, "AutoAppClick" for
 * exposures), a page title, an event name and string-keyed properties; a few methods instead hand
 * a property map to TrackHelper.trackNativeAppClick. Most track* methods send at once through
 * track3, while build* methods and some track* ones return the builder so the caller can add more,
 * for example with applyHomeTrackParams or applyAlbumInfo, and then send it. Several calls change
 * the objects they report on: isTrackShown flags on comments, quoted targets and articles, and the
 * media and followType fields of a RoomAuthor, so how often and in what order they are called
 * matters. Values are also read from UserHelper.user and AudioPlayerManager.article.
 */
package com.brisazo.vision.vsnapp.utils

import android.content.Context
import com.brisazo.data.advertise.AdModeType
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.square.NewTopic
import com.brisazo.data.topic.TopicTag
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.User
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.ShareHelper
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.common.audio.AudioPlayerManager
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.getTodayDateType
import com.brisazo.vision.vsnapp.ktx.isNotificationOpened
import com.brisazo.vision.vsnapp.ktx.isPrepared
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.adToTrackingMap
import com.brisazo.vision.vsnapp.support.navigation.JumpMessage
import com.brisazo.vision.vsnapp.support.tcplayer.TCPlayerView
import com.brisazo.vision.vsnapp.viewmodels.AdSlot
import com.belromex.nativeshare.lib.ShareChannel

/**
 * 埋点上报工具类
 */
object EventTracker {

    /**
     * A null video sends nothing. The three vote methods put the same four properties (author id
     * and nickname, video id and title) and differ only in event type and event name, so a change
     * to the property set should be made in all three.
     */
    fun trackVoteClick(pageTitle: String, video: ShortVideo?) {
        if (video == null) return
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setTitle(pageTitle)
        event.setEventName("点击投票")
        event.put("authorUserId", video.author?.userId)
        event.put("authorname", video.author?.nickname)
        event.put("videoid", video.id)
        event.put("videotitle", video.title)
        // The event is handed to track3 here and nothing is returned, so a caller cannot add
        // properties to it.
        event.track3()
    }

    fun trackVoteDialogClose(pageTitle: String, video: ShortVideo?) {
        if (video == null) return
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setTitle(pageTitle)
        event.setEventName("点击关闭投票弹窗")
        event.put("authorUserId", video.author?.userId)
        event.put("authorname", video.author?.nickname)
        event.put("videoid", video.id)
        event.put("videotitle", video.title)
        event.track3()
    }

    /**
     * Uses the "AutoAppClick" type rather than "NativeAppClick" because it records the vote
     * showing on screen, not a tap.
     */
    fun trackVoteShown(pageTitle: String, video: ShortVideo?) {
        if (video == null) return
        val event = SensorsDataHelper.EventBuilder("AutoAppClick")
        event.setTitle(pageTitle)
        event.setEventName("投票显示在屏幕上")
        event.put("authorUserId", video.author?.userId)
        event.put("authorname", video.author?.nickname)
        event.put("videoid", video.id)
        event.put("videotitle", video.title)
        event.track3()
    }

    /**
     * 关注、取关播主
     */
    fun trackFollowUser(
        pageTitle: String,
        user: User?,
        isFollow: Boolean,
        followSrc: String,
        traceId: String? = null,
        video: ShortVideo? = null,
        paramsMap: HashMap<String, Any?> = hashMapOf()
    ) {
        // Delegates to buildFollowUserEvent without a media value. A null user makes the builder
        // null, and the safe calls below then skip both the merge and the send, so nothing is
        // reported.
        val builder = buildFollowUserEvent(
            pageTitle,
            user,
            isFollow,
            followSrc,
            traceId,
            video
        )
        // The caller's extra properties are added after the standard follow properties.
        builder?.putAll(paramsMap)
        builder?.track3()
    }

    fun trackFollowAuthor(
        pageTitle: String,
        author: RoomAuthor?,
        isFollow: Boolean,
        followSrc: String,
        traceId: String? = null,
        video: ShortVideo? = null,
        paramsMap: HashMap<String, Any?> = hashMapOf()
    ) {
        // Goes through buildFollowAuthorEvent, which also clears author.followType and
        // author.media. Calling this therefore consumes those marks even though the media argument
        // is not passed here.
        val builder = buildFollowAuthorEvent(
            pageTitle,
            author,
            isFollow,
            followSrc,
            traceId,
            video
        )
        builder?.putAll(paramsMap)
        builder?.track3()
    }

    /**
     * Returns the builder without sending it; the caller must call track on it. A null lType is
     * reported as "视频" (video). The string templates turn a null id, title or traceId into the
     * text "null" instead of leaving the property empty.
     */
    fun buildVideoLikeEvent(
        video: ShortVideo,
        bType: String,
        bTitle: String,
        bFrom: String,
        prId: String? = null,
        vType: String? = null,
        lType: String? = null,
        paramsMap: HashMap<String, Any?>? = null
    ): SensorsDataHelper.EventBuilder {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点赞")
        builder.setTitle(bTitle)
        builder.put("videoid", "${video.id}")
        builder.put("videotitle", "${video.title}")
        builder.put(
            "videocurrenttime",
            TimeFormatter.formatDuration(video.currentTimeSecond)
        )
        builder.put("traceid", "${video.traceId}")
        builder.put("likeresult", bType)
        builder.put("likemethod", bFrom)
        builder.put("programid", prId)
        builder.put("videotype", vType)
        builder.put("authorUserId", video.author?.userId)
        builder.put("authorname", video.author?.nickname)
        builder.put(
            "liketype",
            lType ?: "视频"
        )
        builder.put("media", "视频")
        // For videos this is the isTopTrackValue property; articles and comments use an
        // isTopTrackValue() function instead.
        builder.put("istop", video.isTopTrackValue)
        //自动合并传入的map入参
        if (!paramsMap.isNullOrEmpty()) {
            paramsMap.keys.forEach { key ->
                builder.put(key, paramsMap[key])
            }
        }
        return builder
    }

    fun buildArticleLikeEvent(
        article: Article,
        pageTitle: String,
        likeMethod: String = "页面按钮"
    ): SensorsDataHelper.EventBuilder {
        // isLiked is nullable here. Only true gives "是" (yes); false and null both give "否" (no).
        // The state is read at the moment of the call, so the result depends on whether the caller
        // has already flipped isLiked.
        val likeResult = if (article.isLiked == true) "是" else "否"
        val mBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        mBuilder.setEventName("点赞")
        mBuilder.setTitle(pageTitle)
        mBuilder.put("articleid", article.id)
        mBuilder.put("articletitle", article.title)
        mBuilder.put("likeresult", likeResult)
        mBuilder.put("likemethod", likeMethod)
        mBuilder.put("media", "文章")
        mBuilder.put("authorUserId", article.author?.userId)
        mBuilder.put("authorname", article.author?.nickname)
        mBuilder.put("istop", article.isTopTrackValue())

        return mBuilder
    }

    fun buildCommentLikeEvent(
        comment: NewComment,
        pageTitle: String,
        likeMethod: String = "页面按钮"
    ): SensorsDataHelper.EventBuilder {
        // Unlike Article, comment.isLiked is a plain Boolean, so no null case exists.
        val likeResult = if (comment.isLiked) "是" else "否"
        // The comment text is trimmed and shortened with ShareHelper.truncate(it, 0, 20). A null
        // content or text leaves commentTitle null. The same trim-and-truncate step is repeated in
        // the other comment events below.
        val commentTitle = comment.content?.text?.trim()?.let {
            ShareHelper.truncate(it, 0, 20)
        }
        val mBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        mBuilder.setEventName("点赞")
        mBuilder.setTitle(pageTitle)
        mBuilder.put("commentid", comment.id)
        mBuilder.put("likeresult", likeResult)
        mBuilder.put("likemethod", likeMethod)
        mBuilder.put("media", "观点")
        mBuilder.put("commenttitle", commentTitle)
        mBuilder.put("authorUserId", comment.user?.userId)
        mBuilder.put("authorname", comment.user?.nickname)
        mBuilder.put("istop", comment.isTopTrackValue())

        return mBuilder
    }

    /**
     * 点击更多
     */
    fun buildMoreClickEvent(pageTitle: String, target: Any?): SensorsDataHelper.EventBuilder? {
        // A null target gives no builder at all.
        target ?: return null
        val mBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        // 点击更多
        mBuilder.setEventName("点击更多")
        mBuilder.setTitle(pageTitle)
        // The when has no else branch. A target of any other type still returns a builder, but it
        // holds only the event name and the page title.
        when (target) {
            is Article -> {
                // 当前点击的媒介ID
                mBuilder.put("articleid", target.id)
                // 当前点击的媒介标题
                mBuilder.put("articletitle", target.title)
                mBuilder.put("media", "文章")
            }
            is ShortVideo -> {
                // 当前点击的媒介ID
                mBuilder.put("videoid", target.id)
                // 当前点击的媒介标题
                mBuilder.put("videotitle", target.title)
                mBuilder.put("media", "视频")
            }
            is NewComment -> {
                // 当前点击的媒介ID
                mBuilder.put("commentid", target.id)
                // 当前点击的媒介类型
                mBuilder.put("media", "观点")
            }
        }
        return mBuilder
    }

    /**
     * Unlike the other comment events, a missing text is reported as an empty string instead of
     * null. The nullable return type is never used: a builder is always returned.
     */
    fun buildCommentClickEvent(pageTitle: String, comment: NewComment): SensorsDataHelper.EventBuilder? {
        val commentTitle = comment.content?.text?.trim()?.let {
            ShareHelper.truncate(it, 0, 20)
        } ?: ""
        val mBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        // 点击观点
        mBuilder.setEventName("点击观点")
        mBuilder.setTitle(pageTitle)
        // 当前点击的评论ID
        mBuilder.put("commentid", comment.id)
        // 是否为置顶评论
        mBuilder.put("istop", comment.isTopTrackValue())
        // 当前点击的的评论内容
        mBuilder.put("commenttitle", commentTitle)
        // 当前点击的用户ID
        mBuilder.put("userId", UserHelper.user.userId)
        // 当前点击的评论作者ID
        mBuilder.put("authorUserId", comment.user?.userId)
        // 当前点击的评论作者昵称
        mBuilder.put("authorname", comment.user?.nickname)
        return mBuilder
    }

    /**
     * Carries neither media nor istop, unlike the comment pull-out event.
     */
    fun buildCommentForwardEvent(pageTitle: String, comment: NewComment): SensorsDataHelper.EventBuilder? {
        val commentTitle = comment.content?.text?.trim()?.let {
            ShareHelper.truncate(it, 0, 20)
        }
        val mBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        // 转发
        mBuilder.setEventName("点击转发")
        mBuilder.setTitle(pageTitle)
        // 当前点击的评论内容
        mBuilder.put("commenttitle", commentTitle)
        // 当前点击的评论ID
        mBuilder.put("commentid", comment.id)
        // 当前点击的评论作者昵称
        mBuilder.put("authorname", comment.user?.nickname)
        // 当前点击的评论作者ID
        mBuilder.put("authorUserId", comment.user?.userId)
        return mBuilder
    }

    /**
     * 观点点击图片
     */
    fun buildCommentImageClickEvent(pageTitle: String, comment: NewComment?): SensorsDataHelper.EventBuilder? {
        // The comment may be null. Every field uses a safe call, so a null comment still gives a
        // builder in which every property except userId is null.
        val commentTitle = comment?.content?.text?.trim()?.let {
            ShareHelper.truncate(it, 0, 20)
        }
        val mBuilder = SensorsDataHelper.EventBuilder("NativeAppClick")
        // 点击图片
        mBuilder.setEventName("点击图片")
        mBuilder.setTitle(pageTitle)
        // 当前点击的评论ID
        mBuilder.put("commentid", comment?.id)
        // 当前点击的用户ID
        mBuilder.put("userId", UserHelper.user.userId)
        // 当前点击的评论作者昵称
        mBuilder.put("authorname", comment?.user?.nickname)
        // 当前点击的评论作者ID
        mBuilder.put("authorUserId", comment?.user?.userId)
        // 当前点击的的评论内容
        mBuilder.put("commenttitle", commentTitle)
        // 是否为置顶评论
        mBuilder.put("istop", comment?.isTopTrackValue())
        return mBuilder
    }

    /**
     * Despite the name, this only builds the event; the caller must send it. The isTrackShown flag
     * is set before building. The first call for a given comment object returns a builder, and
     * every later call returns null, even if the first builder was never sent.
     */
    fun trackCommentShown(pageTitle: String, comment: NewComment): SensorsDataHelper.EventBuilder? {
        //已上报
        if (comment.isTrackShown) return null
        comment.isTrackShown = true
        val commentTitle = comment.content?.text?.trim()?.let {
            ShareHelper.truncate(it, 0, 20)
        }
        val mBuilder = SensorsDataHelper.EventBuilder("AutoAppClick")
        // 观点显示在屏幕上
        mBuilder.setEventName("观点显示在屏幕上")
        mBuilder.setTitle(pageTitle)
        // 当前点击的评论ID
        mBuilder.put("commentid", comment.id)
        // 当前点击的的评论内容
        mBuilder.put("commenttitle", commentTitle)
        // 当前点击的用户ID
        mBuilder.put("userId", UserHelper.user.userId)
        // 当前点击的评论作者ID
        mBuilder.put("authorUserId", comment.user?.userId ?: "")
        // 当前点击的评论作者昵称
        mBuilder.put("authorname", comment.user?.nickname ?: "")
        // 是否为置顶评论
        mBuilder.put("istop", comment.isTopTrackValue())
        return mBuilder
    }

    fun trackCommentCardShown(pageTitle: String, comment: NewComment): SensorsDataHelper.EventBuilder? {
        // Deduplication uses the flag on relationTarget, not on the comment. This keeps card
        // exposures separate from comment exposures: a comment can be reported once by
        // trackCommentShown and its card once here. A comment without a relationTarget gives null.
        val relationTarget = comment.relationTarget ?: return null
        //已上报
        if (relationTarget.isTrackShown) return null
        relationTarget.isTrackShown = true
        val commentTitle = comment.content?.text?.trim()?.let {
            ShareHelper.truncate(it, 0, 20)
        }
        val mBuilder = SensorsDataHelper.EventBuilder("AutoAppClick")
        // 观点引用卡片 显示在屏幕上
        mBuilder.setEventName("观点卡片显示在屏幕上")
        mBuilder.setTitle(pageTitle)
        // 当前点击的评论ID
        mBuilder.put("commentid", comment.id)
        // 当前点击的的评论内容
        mBuilder.put("commenttitle", commentTitle)

        return mBuilder
    }

    /**
     * 评论引用卡片
     */
    fun trackCommentCardExpand(pageTitle: String, comment: NewComment) {
        // Sent at once and with no isTrackShown check, so every call reports again. The author id
        // and noticeid come from relationTarget, while authorname comes from comment.user.
        val mBuilder = SensorsDataHelper.EventBuilder("AutoAppClick")
        mBuilder.setTitle(pageTitle)
        mBuilder.setEventName("看点展示")
        mBuilder.put("authorUserId", comment.relationTarget?.authorUid)
        mBuilder.put("authorname", comment.user?.nickname)
        mBuilder.put("noticeid", comment.relationTarget?.targetId)
        mBuilder.track3()
    }

    /**
     * Comment variant of the pull-out event; buildArticleCommentPullOutEvent is the article
     * variant with the same event name.
     */
    fun buildCommentPullOutEvent(pageTitle: String, comment: NewComment): SensorsDataHelper.EventBuilder? {
        val commentTitle = comment.content?.text?.trim()?.let {
            ShareHelper.truncate(it, 0, 20)
        }
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("拉出评论框")
        builder.setTitle(pageTitle)
        builder.put("commentid", comment.id)
        builder.put("media", "观点")
        builder.put("commenttitle", commentTitle)
        builder.put("authorname", comment.user?.nickname)
        builder.put("authorUserId", comment.user?.userId)
        builder.put("media", "观点")
        builder.put("istop", comment.isTopTrackValue())

        return builder
    }

    fun buildArticleCommentPullOutEvent(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder? {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("拉出评论框")
        builder.setTitle(pageTitle)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        builder.put("media", "文章")
        builder.put("authorname", article.author?.nickname)
        builder.put("authorUserId", article.author?.userId)
        builder.put("istop", article.isTopTrackValue())
        return builder
    }

    /**
     * followresult is "是" when following and "否" when unfollowing. traceid is added only when
     * traceId is non-null, the three video properties only when a video is given, and media only
     * when it is not null or blank. For example, isFollow=false, video=null, media=" " gives
     * followresult "否" with no video properties and no media key.
     */
    fun buildFollowUserEvent(
        pageTitle: String,
        user: User?,
        isFollow: Boolean,
        followSrc: String,
        traceId: String? = null,
        video: ShortVideo? = null,
        media: String? = null
    ): SensorsDataHelper.EventBuilder? {
        user ?: return null
        val result = if (isFollow) "是" else "否"
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击关注播主")
        builder.setTitle(pageTitle)
        builder.put("authorUserId", user.userId)
        builder.put("authorname", user.nickname)
        builder.put("followresult", result)
        builder.put("followtype", followSrc)
        traceId?.let { builder.put("traceid", it) }
        video?.let {
            builder.put("videoid", "${it.id}")
            builder.put("videotitle", it.title)
            builder.put(
                "videocurrenttime",
                TimeFormatter.formatDuration(it.currentTimeSecond)
            )
        }
        if (!media.isNullOrBlank()) {
            builder.put("media", media)
        }
        return builder
    }

    /**
     * Same properties as buildFollowUserEvent, but followSrc may be null here and the RoomAuthor
     * is changed as a side effect.
     */
    fun buildFollowAuthorEvent(
        pageTitle: String,
        author: RoomAuthor?,
        isFollow: Boolean,
        followSrc: String?,
        traceId: String? = null,
        video: ShortVideo? = null,
        media: String? = null
    ): SensorsDataHelper.EventBuilder? {
        author ?: return null
        val result = if (isFollow) "是" else "否"
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击关注播主")
        builder.setTitle(pageTitle)
        builder.put("authorUserId", author.userId)
        builder.put("authorname", author.nickname)
        builder.put("followresult", result)
        builder.put("followtype", followSrc)
        traceId?.let { builder.put("traceid", it) }
        video?.let {
            builder.put("videoid", "${it.id}")
            builder.put("videotitle", it.title)
            builder.put(
                "videocurrenttime",
                TimeFormatter.formatDuration(it.currentTimeSecond)
            )
        }
        if (!media.isNullOrBlank()) {
            builder.put("media", media)
        }
        // 上报后清除作者上的关注类型和媒介标记
        author.followType = null
        author.media = null
        return builder
    }

    /**
     * Reads author.media and then clears it, so the marker is reported only once. A second call
     * for the same author reports a null media. Nothing here limits how many times the exposure
     * itself is reported.
     */
    fun buildAuthorShownEvent(
        pageTitle: String,
        author: RoomAuthor
    ): SensorsDataHelper.EventBuilder? {
        val media = author.media
        author.media = null
        val builder = SensorsDataHelper.EventBuilder("AutoAppClick")
        builder.setEventName("播主显示在屏幕上")
        builder.setTitle(pageTitle)
        builder.put("authorUserId", author.userId)
        builder.put("authorname", author.nickname)
        builder.put("media", media)
        return builder
    }

    /**
     * Same property set as buildArticleEvent, under the event name "点击文章".
     */
    fun buildArticleClickEvent(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder? {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击文章")
        builder.setTitle(pageTitle)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        builder.put("authorUserId", article.author?.userId)
        builder.put("authorname", article.author?.nickname)
        builder.put("istop", article.isTopTrackValue())
        return builder
    }

    /**
     * 阅读全文
     */
    fun buildArticleReadEvent(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder? =
        buildArticleEvent("阅读全文", pageTitle, article)

    /**
     * 收藏文章
     */
    fun buildArticleCollectEvent(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder? =
        buildArticleEvent("点击收藏", pageTitle, article)

    /**
     * Shared by the read-full-text and collect events. The properties are article id and title,
     * author id and nickname, and the istop value.
     */
    private fun buildArticleEvent(eventName: String, pageTitle: String, article: Article): SensorsDataHelper.EventBuilder {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName(eventName)
        builder.setTitle(pageTitle)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        builder.put("authorUserId", article.author?.userId)
        builder.put("authorname", article.author?.nickname)
        builder.put("istop", article.isTopTrackValue())
        return builder
    }

    /**
     * 点击举报: of a video or of a comment (观点); nothing is sent when neither is given.
     */
    fun trackReportClick(pageTitle: String, video: ShortVideo? = null, comment: NewComment? = null) {
        // The builder is created before the target is checked. With neither argument, the else
        // branch returns before track3, so the builder is simply dropped. When both are given,
        // only the video's properties are sent.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击举报")
        builder.setTitle(pageTitle)
        when {
            video != null -> {
                builder.put("videoid", video.id)
                builder.put("videotitle", video.title)
                builder.put("authorUserId", video.author?.userId)
                builder.put("media", "视频")
            }
            comment != null -> {
                builder.put("commentid", comment.id)
                builder.put("authorUserId", comment.user?.userId)
                builder.put("media", "观点")
            }
            else -> return
        }
        builder.track3()
    }

    /**
     * 解锁全文
     */
    fun buildUnlockArticleEvent(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder? {
        // Same properties as buildArticleEvent but under the unlock event name. This method does
        // not use that helper.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("解锁全文")
        builder.setTitle(pageTitle)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        builder.put("authorUserId", article.author?.userId)
        builder.put("authorname", article.author?.nickname)
        builder.put("istop", article.isTopTrackValue())
        return builder
    }

    /**
     * 文章点击图片
     */
    fun buildArticleImageClickEvent(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder {
        // Unlike most article events, it has no istop or media property and returns a non-null
        // builder.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击图片")
        builder.setTitle(pageTitle)
        builder.put("authorname", article.author?.nickname)
        builder.put("authorUserId", article.author?.userId)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        return builder
    }

    /**
     * 文章点击转发
     */
    fun buildArticleForwardEvent(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder? {
        // Uses the same event name "点击转发" as buildCommentForwardEvent; the media value "文章" tells
        // the two apart.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击转发")
        builder.setTitle(pageTitle)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        builder.put("media", "文章")
        builder.put("authorname", article.author?.nickname)
        builder.put("authorUserId", article.author?.userId)
        builder.put("istop", article.isTopTrackValue())
        return builder
    }

    /**
     * 文章分享
     */
    fun buildArticleShareEvent(
        pageTitle: String,
        shareType: String,
        shareChannel: String,
        article: Article
    ): SensorsDataHelper.EventBuilder {
        // shareType and shareChannel are reported exactly as passed. The subject and topic share
        // methods map a ShareChannel label to a name first.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("分享")
        builder.setTitle(pageTitle)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        builder.put("sharetype", shareType)
        builder.put("sharechannel", shareChannel)
        builder.put("authorname", article.author?.nickname)
        builder.put("authorUserId", article.author?.userId)
        builder.put("media", "视频")
        builder.put("media", "文章")
        return builder
    }

    fun trackEventTagClick(
        pageTitle: String,
        video: ShortVideo? = null,
        article: Article? = null,
        comment: NewComment? = null
    ) {
        // runCatching swallows any exception thrown while building the map or sending it, for
        // example from getTodayDateType, and the result is ignored. Only the first non-null source
        // is reported, in the order video, article, comment. With none given, nothing is sent.
        runCatching {
            when {
                video != null -> TrackHelper.trackNativeAppClick(
                    pageTitle, "点击事件标签", mapOf(
                        "showdate" to video.publishDateTime.getTodayDateType(),
                        "intradayevent" to video.event?.tagName
                    )
                )
                article != null -> TrackHelper.trackNativeAppClick(
                    pageTitle, "点击事件标签", mapOf(
                        "showdate" to article.getPublishDateTime().getTodayDateType(),
                        "intradayevent" to article.event?.tagName
                    )
                )
                comment != null -> TrackHelper.trackNativeAppClick(
                    pageTitle, "点击事件标签", mapOf(
                        "showdate" to comment.publishDateTime.getTodayDateType(),
                        "intradayevent" to comment.event?.tagName
                    )
                )
            }
        }
    }

    /**
     * The ad's own properties come from adToTrackingMap and are added after the fixed "from" and
     * "componenttitle" values. bannertype is put last.
     */
    fun trackAdShown(pageTitle: String, ad: Advertisement, castType: AdSlot) {
        val builder = SensorsDataHelper.EventBuilder("AutoAppClick")
        builder.setEventName("广告显示在屏幕上")
        builder.setTitle(pageTitle)
        builder.put("from", pageTitle)
        builder.put("componenttitle", "弹屏")
        val paramsMap = adToTrackingMap(ad)
        builder.putAll(paramsMap)
        builder.put(
            "bannertype",
            if (ad.castMode == AdModeType.RECOMMEND_AUTHOR) "推荐播主" else "图片"
        )
        builder.track3()
    }

    fun trackAdClose(pageTitle: String, castType: AdSlot, data: Advertisement) {
        // The map returned by adToTrackingMap is filled in place with fixed popup values.
        // bannersequence is always "1" and bannerposition is always "popup".
        val paramsMap = adToTrackingMap(data)
        paramsMap["bannerposition"] = "popup"
        paramsMap["bannersequence"] = "1"
        paramsMap["from"] = pageTitle
        paramsMap["componenttitle"] = "弹屏"
        paramsMap["bannertype"] = if (data.castMode == AdModeType.RECOMMEND_AUTHOR) "推荐播主" else "图片"

        // castMode is checked before the slot. A recommended-author ad on HOME_AD is still
        // reported as "关闭弹屏". A non-author ad on HOME_AD, LIVE_HALL_AD or MARKET_AD gives
        // "关闭首页弹屏", and any other slot gives "关闭弹屏".
        if (data.castMode == AdModeType.RECOMMEND_AUTHOR) {
            TrackHelper.trackNativeAppClick(pageTitle, "关闭弹屏", paramsMap)
        } else if (castType == AdSlot.HOME_AD || castType == AdSlot.LIVE_HALL_AD || castType == AdSlot.MARKET_AD) {
            TrackHelper.trackNativeAppClick(pageTitle, "关闭首页弹屏", paramsMap)
        } else {
            TrackHelper.trackNativeAppClick(pageTitle, "关闭弹屏", paramsMap)
        }
    }

    /**
     * Unlike the close event, castMode plays no part here: only the slot picks the event name. A
     * null remark or flowBelongsTo is reported as an empty string.
     */
    fun trackAdClick(pageTitle: String, adv: Advertisement, castType: AdSlot) {
        val paramsMap = adToTrackingMap(adv)
        paramsMap["bannerposition"] = "popup"
        paramsMap["bannerid"] = adv.id
        paramsMap["bannerdescription"] = adv.remark ?: ""
        paramsMap["flowBelongsTo"] = adv.flowBelongsTo ?: ""
        paramsMap["bannersequence"] = "1"
        paramsMap["from"] = pageTitle
        paramsMap["componenttitle"] = "弹屏"

        // HOME_AD, LIVE_HALL_AD and MARKET_AD are reported as "点击首页弹屏"; every other slot as
        // "点击弹屏".
        if (castType == AdSlot.HOME_AD || castType == AdSlot.LIVE_HALL_AD || castType == AdSlot.MARKET_AD) {
            TrackHelper.trackNativeAppClick(pageTitle, "点击首页弹屏", paramsMap)
        } else {
            TrackHelper.trackNativeAppClick(pageTitle, "点击弹屏", paramsMap)
        }
    }

    fun buildVideoClickEvent(
        pageTitle: String,
        item: ShortVideo,
        seamLessPlay: SeamLessPlay,
        videoView: TCPlayerView
    ): SensorsDataHelper.EventBuilder? {
        // playstate is "自动播放" when isPrepared() on the player view is true, and "未播放" otherwise.
        val playType = if (videoView.isPrepared()) "自动播放" else "未播放"

        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击视频")
        builder.setTitle(pageTitle)
        builder.put("authorUserId", item.author?.userId)
        builder.put("authorname", item.author?.nickname)
        builder.put("traceid", item.traceId)
        builder.put("videoid", item.id)
        builder.put("videotitle", item.title)
        // The position comes from seamLessPlay, not from item.currentTimeSecond as in the like and
        // follow events.
        builder.put("videocurrenttime", TimeFormatter.formatDuration(seamLessPlay.position))
        builder.put("playstate", playType)

        return builder
    }

    /**
     * The three notification-bar events carry only the fixed title "通知栏" and an event name, with
     * no article properties.
     */
    fun trackNotificationAudioStart() {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setTitle("通知栏")
        event.setEventName("音频开始")
        event.track3()
    }

    fun trackNotificationAudioPause() {
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("音频暂停")
        event.setTitle("通知栏")
        event.track3()
    }

    fun trackAudioClick() {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setTitle("通知栏")
        builder.setEventName("音频点击")
        builder.track3()
    }

    /**
     * Sends nothing when AudioPlayerManager has no current article. No page title is set.
     */
    fun trackAudioStart(autoPlay: Boolean, replay: Boolean) {
        val article = AudioPlayerManager.article ?: return
        // replay takes priority over autoPlay. For example, autoPlay=true with replay=true gives
        // "重新播放", and false with false gives "手动播放".
        val playMethod = if (replay) "重新播放" else if (autoPlay) "自动播放" else "手动播放"
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("音频开始")
        event.put("articleid", article.id)
        // The title is taken from article.text of the player's current article, not from a title
        // field.
        event.put("articletitle", article.text)
        event.put("playmethod", playMethod)
        event.track3()
    }

    fun trackAudioPause(manualPause: Boolean) {
        val article = AudioPlayerManager.article ?: return
        // true gives "手动暂停" (manual); false gives "被动暂停" (passive).
        val playMethod = if (manualPause) "手动暂停" else "被动暂停"
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("音频暂停")
        event.put("articleid", article.id)
        event.put("articletitle", article.text)
        event.put("playmethod", playMethod)
        event.track3()
    }

    fun trackAudioEnd(manualEnd: Boolean) {
        // The method is computed before the article check, but nothing is sent when
        // AudioPlayerManager.article is null.
        val playMethod = if (manualEnd) "手动结束" else "被动结束"
        val article = AudioPlayerManager.article ?: return
        val event = SensorsDataHelper.EventBuilder("NativeAppClick")
        event.setEventName("音频关闭")
        event.put("articleid", article.id)
        event.put("articletitle", article.text)
        event.put("playmethod", playMethod)
        event.track3()
    }

    /**
     * Despite the name, this returns the builder unsent; the caller must send it.
     */
    fun trackAudioWakeUp(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("唤起音频")
        builder.setTitle(pageTitle)
        builder.put("articleid", article.id)
        builder.put("articletitle", article.title)
        builder.put("authorUserId", article.author?.userId)
        builder.put("authorname", article.author?.nickname)
        builder.put("istop", article.isTopTrackValue())
        return builder
    }

    /**
     * 用户接收推送
     * 	值:开启/关闭
     */
    fun trackPushReceive(context: Context) {
        val builder = SensorsDataHelper.EventBuilder("AutoAppClick")
        builder.setEventName("用户接收推送")
        // Reflects context.isNotificationOpened() at call time, as "开启" (on) or "关闭" (off). No
        // page title is set.
        builder.put("receivepush", if (context.isNotificationOpened()) "开启" else "关闭")
        builder.put("userId", UserHelper.user.userId)
        builder.track3()
    }

    fun trackArticleShown(pageTitle: String, article: Article): SensorsDataHelper.EventBuilder {
        // The flag is set every time and not checked first, so this method does not deduplicate.
        // Any once-only rule for articles depends on the caller reading isTrackShown before
        // calling.
        article.isTrackShown = true
        val event = SensorsDataHelper.EventBuilder("AutoAppClick")
        event.setEventName("文章显示在屏幕上")
        event.setTitle(pageTitle)
        event.put("articleid", article.id)
        event.put("articletitle", article.title)
        event.put("authorUserId", article.author?.userId)
        event.put("authorname", article.author?.nickname)
        event.put("istop", article.isTopTrackValue())
        return event
    }

    /**
     * Writes seven home properties into the caller's map, or into a new one when it is null, and
     * returns that same map. HashMap.put replaces existing values under these keys, so the
     * caller's map is changed in place.
     */
    fun fillHomeTrackParams(
        homeTrackParams: HomeTrackParams,
        paramsMap: HashMap<String, Any?>?
    ): HashMap<String, Any?> {
        return (paramsMap ?: hashMapOf()).apply {
            put("category", homeTrackParams.category)
            put("bottomnavigation", homeTrackParams.bottomNavigation)
            put("subjectid", homeTrackParams.subjectId)
            put("subjecttype", homeTrackParams.subjectType)
            put("subjectname", homeTrackParams.subjectName)
            put("frompage", homeTrackParams.fromPage)
            put("frompagesubject", homeTrackParams.fromPageSubject)
        }
    }

    /**
     * Same as fillHomeTrackParams plus the three component keys. paramsMap defaults to null, which
     * means a fresh map.
     */
    fun fillComponentTrackParams(
        homeTrackParams: HomeTrackParams,
        paramsMap: HashMap<String, Any?>? = null
    ): HashMap<String, Any?> {
        return (paramsMap ?: hashMapOf()).apply {
            put("category", homeTrackParams.category)
            put("bottomnavigation", homeTrackParams.bottomNavigation)
            put("subjectid", homeTrackParams.subjectId)
            put("subjectname", homeTrackParams.subjectName)
            put("subjecttype", homeTrackParams.subjectType)
            put("frompage", homeTrackParams.fromPage)
            put("frompagesubject", homeTrackParams.fromPageSubject)
            put("componentid", homeTrackParams.componentId)
            put("componenttype", homeTrackParams.componenttype)
            put("componenttitle", homeTrackParams.componentTitle)
        }
    }

    /**
     * Puts the same seven keys as fillHomeTrackParams, but onto a builder. A null homeTrackParams
     * leaves the builder untouched. The same builder is returned so calls can be chained.
     */
    fun applyHomeTrackParams(
        builder: SensorsDataHelper.EventBuilder,
        homeTrackParams: HomeTrackParams?
    ): SensorsDataHelper.EventBuilder {
        homeTrackParams?.let {
            builder.put("category", it.category)
            builder.put("bottomnavigation", it.bottomNavigation)
            builder.put("subjectid", it.subjectId)
            builder.put("subjecttype", it.subjectType)
            builder.put("subjectname", it.subjectName)
            builder.put("frompage", it.fromPage)
            builder.put("frompagesubject", it.fromPageSubject)
        }
        return builder
    }

    /**
     * A null albumDetailInfo still puts both keys, with null values.
     */
    fun applyAlbumInfo(builder: SensorsDataHelper.EventBuilder, albumDetailInfo: AlbumDetailInfo?): SensorsDataHelper.EventBuilder {
        builder.put("albumid", albumDetailInfo?.id)
        builder.put("albumtitle", albumDetailInfo?.name)
        return builder
    }

    /**
     * Shared start for subject-page events: the title is always "专题页". A missing subject id or
     * name becomes an empty string, while subjecttype may stay null.
     */
    private fun buildSubjectEvent(eventName: String, homeTrackParams: HomeTrackParams?): SensorsDataHelper.EventBuilder {
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName(eventName)
        builder.setTitle("专题页")
        builder.put("subjectid", homeTrackParams?.subjectId ?: "")
        builder.put("subjectname", homeTrackParams?.subjectName ?: "")
        builder.put("subjecttype", homeTrackParams?.subjectType)
        return builder
    }

    fun trackPushClick(jumpMessage: JumpMessage?) {
        // A null message, or one whose "isPush" parameter does not convert to true, sends nothing.
        // This covers ordinary in-app navigation that carries no push flag.
        jumpMessage ?: return
        if (jumpMessage.param?.get("isPush")?.toBoolean() != true) return

        val pushEventLabel = pushEventLabel(jumpMessage.param?.get("key_event_type"))
        // "离线" (offline) only when "key_channel_message" converts to true; a missing value counts
        // as "在线" (online).
        val pushStatus = if (jumpMessage.param?.get("key_channel_message")?.toBoolean() == true) "离线" else "在线"

        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setTitle("App全局")
        builder.setEventName("点击推送")
        builder.put("pushid", jumpMessage.param?.get("pushId") ?: "")
        // The click time is reported as System.currentTimeMillis(), epoch milliseconds on the
        // device clock.
        builder.put("currenttime", System.currentTimeMillis())
        builder.put("videoid", jumpMessage.param?.get("id") ?: "")
        builder.put("pushtype", pushEventLabel)
        builder.put("userId", UserHelper.user.userId ?: "")
        // "内" when the "isAppOnForeground" parameter converts to true, otherwise "外", so a missing
        // value counts as outside.
        builder.put("pushsite", if (jumpMessage.param?.get("isAppOnForeground")?.toBoolean() == true) "内" else "外")
        builder.put("pushstatus", pushStatus)
        builder.track3()
    }

    /**
     * Maps a push type key to its reporting label. The two audit-success keys share one label, as
     * do the two audit-failure keys. Any other key, or null, gives null.
     */
    private fun pushEventLabel(type: String?): String? {
        return when (type) {
            "live_start" -> "直播推送"
            "like" -> "视频点赞"
            "audit_succeed_ugc", "audit_succeed" -> "视频审核通过"
            "audit_failed_ugc", "audit_failed" -> "视频审核不通过"
            "follow" -> "粉丝消息"
            "comment_choice" -> "评论被设为精选"
            else -> null
        }
    }

    fun trackSubjectShare(shareChange: String, homeTrackParams: HomeTrackParams?) {
        // Only the Wechat and WechatMoments labels get their own names. Any other channel label is
        // reported as "微信分享".
        val platName = when (shareChange) {
            ShareChannel.Wechat.getLabel() -> "微信聊天"
            ShareChannel.WechatMoments.getLabel() -> "朋友圈"
            else -> "微信分享"
        }
        val builder = buildSubjectEvent("分享", homeTrackParams)
        builder.put("sharechannel", platName)
        builder.put("media", "专题页")
        builder.put("sharetype", "分享弹窗")
        builder.put("subjecttype", homeTrackParams?.subjectType)
        builder.track3()
    }

    /**
     * Quick-share variant only, unlike trackTopicForward, which also reports the interaction bar.
     */
    fun trackSubjectForward(homeTrackParams: HomeTrackParams?) {
        val builder = buildSubjectEvent("点击页面转发", homeTrackParams)
        builder.put("sharemethod", "快速分享")
        builder.track3()
    }

    /**
     * 话题相关统计
     */
    private fun buildTopicEvent(eventName: String, topic: NewTopic?): SensorsDataHelper.EventBuilder {
        // Shared start for topic-page events: the title is always "话题详情页", and a null topic gives
        // empty id and title.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName(eventName)
        builder.setTitle("话题详情页")
        builder.put("topicid", topic?.id ?: "")
        builder.put("topictitle", topic?.title ?: "")
        return builder
    }

    /**
     * Same channel-label mapping as trackSubjectShare, but media is "话题页" and no subject
     * properties are added.
     */
    fun trackTopicShare(shareChange: String, topic: NewTopic?) {
        val platName = when (shareChange) {
            ShareChannel.Wechat.getLabel() -> "微信聊天"
            ShareChannel.WechatMoments.getLabel() -> "朋友圈"
            else -> "微信分享"
        }
        val builder = buildTopicEvent("分享", topic)
        builder.put("sharechannel", platName)
        builder.put("media", "话题页")
        builder.put("sharetype", "分享弹窗")
        builder.track3()
    }

    fun trackTopicForward(topic: NewTopic?, quickShare: Boolean = false, forwardButton: Boolean = true) {
        val builder = buildTopicEvent("点击页面转发", topic)
        // quickShare=true gives "快速分享" with no buttontype, and forwardButton is then ignored.
        // quickShare=false gives "互动栏" plus "转发按钮" or "动态按钮" depending on forwardButton.
        builder.put("sharemethod", if (quickShare) "快速分享" else "互动栏")
        if (!quickShare) {
            builder.put("buttontype", if (forwardButton) "转发按钮" else "动态按钮")
        }
        builder.track3()
    }

    /**
     * 点击大家都在聊话题标签
     */
    fun buildTopicTagClickEvent(
        pageTitle: String,
        tag: TopicTag?,
        videoId: String? = null,
        articleId: String? = null,
        commentId: String? = null
    ): SensorsDataHelper.EventBuilder? {
        // A null tag gives no builder. Each of the optional ids is added only when non-null, so
        // any mix of video, article and comment ids can appear.
        tag ?: return null
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setEventName("点击大家都在聊话题标签")
        builder.setTitle(pageTitle)
        builder.put("topicid", tag.id)
        videoId?.let {
            builder.put("videoid", it)
        }
        articleId?.let {
            builder.put("articleid", it)
        }
        commentId?.let {
            builder.put("commentid", it)
        }
        return builder
    }

    /**
     * 点击大家都在聊话题标签
     */
    fun trackTopicTagChat(
        pageTitle: String,
        tag: TopicTag?,
        videoId: String? = null,
        articleId: String? = null,
        commentId: String? = null
    ) {
        // Same keys and event name as buildTopicTagClickEvent, but sent at once through
        // TrackHelper as a map. A null tag sends nothing.
        tag ?: return
        hashMapOf<String, Any?>().apply {
            put("topicid", tag.id)
            videoId?.let {
                put("videoid", it)
            }
            articleId?.let {
                put("articleid", it)
            }
            commentId?.let {
                put("commentid", it)
            }
        }.also { params ->
            TrackHelper.trackNativeAppClick(pageTitle, "点击大家都在聊话题标签", params)
        }
    }

    /**
     * Always returns a new map despite the nullable return type. It holds only four of the home
     * keys, without bottomnavigation or the frompage keys.
     */
    fun buildHomeTrackMap(homeTrackParams: HomeTrackParams): HashMap<String, Any?>? {
        return HashMap<String, Any?>().apply {
            put("category", homeTrackParams.category)
            put("subjectid", homeTrackParams.subjectId)
            put("subjectname", homeTrackParams.subjectName)
            put("subjecttype", homeTrackParams.subjectType)
        }
    }

}
