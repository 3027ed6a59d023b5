/*
 * Callbacks a video list raises to its host for opening a video or author, starting seamless
 * playback and releasing the player.
 */
package com.brisazo.vision.vsnapp.community.topic

import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay

interface VideoActionListener {
    fun onVideoClicked(video: ShortVideo)

    fun onAuthorClicked(roomAuthor: RoomAuthor)
    //播放
    fun onVideoPlay(video: ShortVideo, play: SeamLessPlay)
    //释放播放器
    fun onRelease()
}
