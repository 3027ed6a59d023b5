/*
 * Receives the outcome of a video jump lookup: an album id, a video id, or an error message.
 */
package com.brisazo.vision.vsnapp.utils

interface VideoJumpListener {

    fun onVideoId(videoId: Int)

    fun onAlbumId(albumId: Int)

    fun onError(msg: String)

}
