/*
 * Adds feed delivery and a prepare check that loadVideoData consults before each request.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.presenter

import com.brisazo.data.video.ShortVideoData

interface ImmersiveVideoView: FullScreenVideoView {

    fun showVideoData(data: ShortVideoData?)

    fun prepareView()

    fun isPrepared(): Boolean
}
