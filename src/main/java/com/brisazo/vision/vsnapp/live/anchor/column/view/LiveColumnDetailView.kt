/*
 * Callbacks through which a column-detail presenter delivers the first page of videos, appended
 * pages, the column detail, and empty or default states.
 */
package com.brisazo.vision.vsnapp.live.anchor.column.view

import com.brisazo.data.live.LiveColumnDetail
import com.brisazo.data.video.ShortVideo
import com.belromex.mvpframework.view.BaseView

interface LiveColumnDetailView : BaseView {

    fun showVideos(videos: ArrayList<ShortVideo>)

    fun appendVideos(videos: ArrayList<ShortVideo>)

    fun showEmpty() //显示空页面

    fun showDefault()

    fun showDetail(detail: LiveColumnDetail)
}
