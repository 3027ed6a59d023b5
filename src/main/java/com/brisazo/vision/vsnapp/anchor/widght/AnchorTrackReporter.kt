/*
 * Builds a property map for each analytics event (comment, forward, share, like, audio play,
 * playback click) and sends it through one private `report` call into
 * `TrackHelper.trackNativeAppClick`. Most methods take a `TrackSource`: its `pageName` becomes the
 * page (an empty string when the source is null) and its `source` fills the "source" property. The
 * two methods that take a plain title instead fix the source to "动态". Null inputs never skip an
 * event; each missing field is sent as a null value instead.
 */
package com.brisazo.vision.vsnapp.anchor.widght

import com.brisazo.data.live.NPlayback
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Article
import com.brisazo.vision.sensorsdata.TrackHelper

/**
 * 主播相关的埋点上报
 */
object AnchorTrackReporter {

    /**
     * Every public method sends exactly one event through this call.
     */
    private fun report(pageName: String, eventName: String, map: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(pageName, eventName, map)
    }

    /**
     * 文章 - 点击评论按钮
     */
    fun trackArticleCommentClick(source: TrackSource?, article: Article?) {
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = article?.authorUid
        map["authorname"] = article?.author?.nickname
        map["articleid"] = article?.id
        map["articletitle"] = article?.title
        map["source"] = source?.source
        // A null source still reports the event, with an empty page name.
        report(source?.pageName ?: "", "点击评论按钮", map)
    }

    /**
     * Maximum number of characters of trimmed comment text put into "commenttitle". For example,
     * 30 characters gives the first 20, 5 characters are kept whole, and null text gives "".
     */
    private const val COMMENT_TRUNCATE_LENGTH = 20


    fun trackCommentButtonClick(title: String, comment: NewComment?) {
        val map = hashMapOf<String, Any?>()
        // The text is trimmed again for the length bound, so the end index never exceeds the
        // trimmed string. For example, "  hello  " trims to 5 characters, min(20, 5) = 5, and
        // substring(0, 5) is "hello".
        val commentContnt = comment?.content?.text?.trim()
                ?.substring(0, COMMENT_TRUNCATE_LENGTH.coerceAtMost(comment.content?.text?.trim()?.length
                        ?: 0))
                ?: ""
        // The author id comes from the nested `user` here, while the source-based variant reads
        // `comment.userId`.
        map["authorUserId"] = comment?.user?.userId
        map["authorname"] = comment?.user?.nickname
        // Both "topicid" and "commentid" carry the comment id.
        map["topicid"] = comment?.id
        map["commenttitle"] = commentContnt
        map["commentid"] = comment?.id
        map["source"] = "动态"
        report(title, "点击评论按钮", map)
    }

    fun trackCommentButtonWithSource(source: TrackSource?, comment: NewComment?) {
        val map = hashMapOf<String, Any?>()
        val commentContnt = comment?.content?.text?.trim()
                ?.substring(0, COMMENT_TRUNCATE_LENGTH.coerceAtMost(comment.content?.text?.trim()?.length
                        ?: 0))
                ?: ""
        map["authorUserId"] = comment?.userId
        map["authorname"] = comment?.user?.nickname
        map["topicid"] = comment?.id
        map["source"] = source?.source
        map["commenttitle"] = commentContnt
        map["commentid"] = comment?.id
        report(source?.pageName ?: "", "点击评论按钮", map)
    }

    fun trackArticleForward(source: TrackSource?, article: Article?) {
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = article?.authorUid
        map["authorname"] = article?.author?.nickname
        map["articleid"] = article?.id
        map["articletitle"] = article?.title
        map["source"] = source?.source
        // Identical to the share-click event except for the event name.
        report(source?.pageName ?: "", "点击转发", map)
    }


    fun trackArticleShareClick(source: TrackSource?, article: Article?) {
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = article?.authorUid
        map["authorname"] = article?.author?.nickname
        map["articleid"] = article?.id
        map["articletitle"] = article?.title
        map["source"] = source?.source
        report(source?.pageName ?: "", "点击分享", map)
    }

    /**
     * 点赞 - 文章
     */
    fun trackArticleLike(source: TrackSource?, article: Article?) {
        // Gives "否" only when `isLiked` is exactly false. A null article or a null flag reports
        // "是".
        val likeResult = if (article?.isLiked == false) "否" else "是"
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = article?.authorUid
        map["authorname"] = article?.author?.nickname
        map["articleid"] = article?.id
        map["source"] = source?.source
        map["liketype"] = "文章"
        map["likeresult"] = likeResult
        map["articletitle"] = article?.title
        map["likemethod"] = "点击按钮"
        report(source?.pageName ?: "", "点赞", map)
    }

    /**
     * 点赞 - 热议（来源固定为动态）
     */
    fun trackHotCommentLike(title: String, comment: NewComment?) {
        // The test runs the other way from the article like: "是" only when `isLiked` is exactly
        // true, so a null comment reports "否".
        val likeResult = if (comment?.isLiked == true) "是" else "否"
        val commentContent = comment?.content?.text?.trim()?.substring(0, COMMENT_TRUNCATE_LENGTH.coerceAtMost(comment.content?.text?.trim()?.length
                ?: 0)) ?: ""
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = comment?.user?.userId
        map["authorname"] = comment?.user?.nickname
        map["topicid"] = comment?.id
        map["source"] = "动态"
        map["liketype"] = "热议"
        map["likeresult"] = likeResult
        map["commenttitle"] = commentContent
        map["commentid"] = comment?.id
        map["likemethod"] = "点击按钮"
        report(title, "点赞", map)
    }

    /**
     * 点赞 - 热议
     */
    fun trackCommentLike(source: TrackSource?, comment: NewComment?) {
        // Like the article case, only an explicit false gives "否".
        val likeResult = if (comment?.isLiked == false) "否" else "是"
        val commentContent = comment?.content?.text?.trim()?.substring(0, COMMENT_TRUNCATE_LENGTH.coerceAtMost(comment.content?.text?.trim()?.length
                ?: 0)) ?: ""
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = comment?.userId
        map["authorname"] = comment?.user?.nickname
        map["topicid"] = comment?.id
        map["source"] = source?.source
        map["liketype"] = "热议"
        map["likeresult"] = likeResult
        map["commenttitle"] = commentContent
        map["commentid"] = comment?.id
        map["likemethod"] = "点击按钮"
        report(source?.pageName ?: "", "点赞", map)
    }

    /**
     * 页面 - 播放音频
     */
    fun trackAudioPlay(source: TrackSource?, article: Article?) {
        // Sends only the author id, the article id and the source, with no name or title.
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = article?.authorUid
        map["articleid"] = article?.id
        map["source"] = source?.source
        report(source?.pageName ?: "", "点击播放音频", map)
    }

    /**
     * 点击直播回放
     */
    fun trackPlaybackClick(source: TrackSource?, playback: NPlayback?) {
        val map = hashMapOf<String, Any?>()
        map["roomid"] = playback?.roomId
        map["recordingtitle"] = playback?.title
        map["source"] = source?.source
        map["authorUserId"] = playback?.userId
        map["recordingid"] = playback?.id
        report(source?.pageName ?: "", "点击直播回放", map)
    }

    /**
     *
     * 文章分享
     *
     */
    fun trackArticleShare(title: String, article: Article?, shareChannel: String, shareType: String) {
        // The page name is the given title, and the channel and type are passed through unchanged.
        // This event has no "source" property.
        val map = hashMapOf<String, Any?>()
        map["authorUserId"] = article?.authorUid
        map["authorname"] = article?.author?.nickname
        map["articleid"] = article?.id
        map["articletitle"] = article?.title
        map["sharechannel"] = shareChannel
        map["sharetype"] = shareType
        report(title, "分享", map)
    }

}
