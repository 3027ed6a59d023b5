/*
 * Short video result contract with replace and append of pages, loading, error and empty states,
 * and a text message.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.video.ShortVideo
import com.belromex.mvpframework.view.BaseView

interface ShortVideoListView : BaseView {
    fun showLoading()
    fun showError()
    fun showEmpty()
    fun setVideos(videos: List<ShortVideo>)
    fun appendVideos(videos: List<ShortVideo>)
    fun showMessage(msg: String)
}
