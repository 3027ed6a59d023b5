/*
 * Builds and sends NativeAppClick events through SensorsDataHelper.EventBuilder. The private event
 * builder adds the page title, event name and video fields. The extension functions album and
 * comment then add album and comment fields before each public method calls track.
 */
package com.brisazo.vision.vsnapp.sensors.track

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.SensorsDataHelper

/**
 * Sensors events of the video comment panel: every event carries the page id as its title and the
 * video it belongs to; the album fields are added only when the video is part of an album.
 */
object VideoSensorsTracker {

    /**
     * A null video, or a video with no id or title, gives null values for videoid and videoname;
     * the event is still sent.
     */
    private fun event(pageId: String, name: String, video: ShortVideo?): SensorsDataHelper.EventBuilder {
        return SensorsDataHelper.EventBuilder("NativeAppClick")
            .setTitle(pageId)
            .setEventName(name)
            .put("videoid", video?.id?.toString())
            .put("videoname", video?.title)
    }

    /**
     * Only albumName decides whether album fields are added. With a name, albumid is put even when
     * null; with a null name, neither field is put.
     */
    private fun SensorsDataHelper.EventBuilder.album(albumId: String?, albumName: String?): SensorsDataHelper.EventBuilder {
        if (albumName != null) {
            put("albumid", albumId)
            put("albumname", albumName)
        }
        return this
    }

    /**
     * The comment id goes through a string template, so it is always a string. The author fields
     * come from comment.user and are null when there is no user.
     */
    private fun SensorsDataHelper.EventBuilder.comment(comment: NewComment): SensorsDataHelper.EventBuilder {
        return put("commentid", "${comment.id}")
            .put("authorUserId", comment.user?.userId)
            .put("authorname", comment.user?.nickname)
    }

    /**
     * commenttype is "主评论" for true and "回复" for false. The default null puts a null value.
     */
    fun clickImage(pageId: String, video: ShortVideo?, action: String, isMainComment: Boolean? = null) {
        event(pageId, "评论图片", video)
            .put("action", action)
            .put("commenttype", isMainComment?.let { if (it) "主评论" else "回复" })
            .track()
    }

    fun clickAlbum(pageId: String, video: ShortVideo?, position: String, albumId: String? = null, albumName: String? = null) {
        event(pageId, "点击相册", video).put("position", position).album(albumId, albumName).track()
    }

    fun exposeAlbum(pageId: String, video: ShortVideo?, albumId: String? = null, albumName: String? = null) {
        event(pageId, "相册曝光", video).album(albumId, albumName).track()
    }

    /**
     * When album is null, its name is null too, so album adds no fields even though the id string
     * is still built.
     */
    fun clickLike(pageId: String, video: ShortVideo?, type: String, liked: String, album: AlbumDetailInfo? = null) {
        event(pageId, "评论点赞", video).put("type", type).put("isliked", liked)
            .album("${album?.id}", album?.name).track()
    }

    fun viewVideo(pageId: String, video: ShortVideo?) {
        event(pageId, "观看视频", video).track()
    }

    /**
     * Unlike clickImage, the comment type here is never null: the default true sends "主评论".
     */
    fun commentSent(pageId: String, video: ShortVideo?, album: AlbumDetailInfo? = null, isMainComment: Boolean = true) {
        event(pageId, "发送评论", video).put("commenttype", if (isMainComment) "主评论" else "回复")
            .album("${album?.id}", album?.name).track()
    }

    /**
     * Built directly rather than through event, so this event has no video fields.
     */
    fun clickEntry(pageId: String) {
        SensorsDataHelper.EventBuilder("NativeAppClick").setTitle(pageId).setEventName("精彩股民入口").track()
    }

    fun editComment(pageId: String, video: ShortVideo?, type: String, time: String, album: AlbumDetailInfo? = null) {
        event(pageId, "编辑评论", video).put("type", type).put("time", time)
            .album("${album?.id}", album?.name).track()
    }

    /**
     * Field order is the base event, then the comment's id and author, then the optional album;
     * chooseOption and reportComment add result between the comment and album fields.
     */
    fun clickComment(pageId: String, comment: NewComment, video: ShortVideo?, albumId: String? = null, albumName: String? = null) {
        event(pageId, "点击评论", video).comment(comment).album(albumId, albumName).track()
    }

    fun chooseOption(pageId: String, comment: NewComment, result: String, video: ShortVideo?, albumId: String? = null, albumName: String? = null) {
        event(pageId, "评论操作", video).comment(comment).put("result", result).album(albumId, albumName).track()
    }

    fun reportComment(pageId: String, comment: NewComment, result: String, video: ShortVideo?, albumId: String? = null, albumName: String? = null) {
        event(pageId, "举报评论", video).comment(comment).put("result", result).album(albumId, albumName).track()
    }
}
