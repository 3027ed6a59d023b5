/*
 * Declares, on top of PlaybackListener, the callbacks a video item passes upward. These cover
 * opening a detail or an ad, author, comment, album, topic, stock and tag interactions, follow,
 * delete, report and share, generic object actions, handing off a player view for seamless play,
 * and a refresh. The interface holds no state and fixes no call order. Implementers must supply
 * every member, since none has a default body.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.square.NewTopic
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.Tag
import com.brisazo.data.video.InfoFlowAd
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.anchor.playback.PlaybackListener
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.support.tcplayer.TCPlayerView

interface VideoItemListener2 : PlaybackListener {
    fun showVideoDetail(video: ShortVideo)

    fun showInfoFlowAd(ad: InfoFlowAd<*>)

    /**
     * like is nullable, so implementations must handle a missing value.
     */
    fun onAuthorLike(roomAuthor: RoomAuthor, like: Int?)

    /**
     * Handles user's [action] on [roomAuthor].
     */
    fun onRoomAuthorAction(roomAuthor: RoomAuthor, action: String)

    fun onRoomAuthorFollow(roomAuthor: RoomAuthor)

    fun onRoomAuthorShare(roomAuthor: RoomAuthor, action: String)

    /**
     * Handles user's reply on [comment]
     */
    fun onCommentReply(comment: NewComment)

    /**
     * Both album and video are nullable, so either may be absent when the click is reported.
     */
    fun onAlbumClick(album: AlbumDetailInfo?, video: ShortVideo?)

    /**
     * Handles user's follow on [video].
     */
    fun onVideoFollow(video: ShortVideo)

    /**
     * Handles user's delete on [video].
     */
    fun onVideoDelete(video: ShortVideo)

    /**
     * Handles display of [video].
     */
    fun onVideoShow(video: ShortVideo)

    fun onTopicClick(topic: NewTopic, video: ShortVideo)

    /**
     * Handles user's share on [video].
     */
    fun onShare(video: ShortVideo, title: String? = null, subtitle: String? = null)

    fun onStockClick(stock: VisionStock, video: ShortVideo)

    fun onTagClick(tag: Tag, video: ShortVideo)

    /**
     * Handles user's report on [video].
     */
    fun onVideoReport(video: ShortVideo)

    /**
     * Handles user's [action] on [target].
     */
    fun onObjectAction(target: Any, action: String)

    fun onFollowChanged(followed: Boolean)

    /**
     * The live TCPlayerView is passed with the video and its SeamLessPlay data, plus whether
     * playback is currently in full screen.
     */
    fun onSeamLessPlay(
        video: ShortVideo,
        seamLessPlay: SeamLessPlay,
        playerView: TCPlayerView,
        isFullScreen: Boolean
    )

    fun onRefresh2()
}
