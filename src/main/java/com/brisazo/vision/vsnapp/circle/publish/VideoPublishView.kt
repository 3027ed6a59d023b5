/*
 * Declares what the video publish presenter needs from its screen: the cover and video paths, the
 * text fields sent with the post, and callbacks for loading, progress, toasts, the cover image and
 * video info.
 */
package com.brisazo.vision.vsnapp.circle.publish

import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo
import com.belromex.mvpframework.view.BaseView

interface VideoPublishView : BaseView {

    fun getCoverPath(): String?

    fun getVideoPath(): String?

    fun setCoverImage(path: String)

    fun getDescription(): String

    fun getTopic(): String

    fun getLocation(): String

    fun getTitle(): String

    fun showLoading()

    fun hideLoading()

    fun showProgress(progress: Int)

    fun showVideoInfo(videoInfo: VideoInfo)

    fun showToast(msg: String)
}
