package com.brisazo.vision.vsnapp.anchor.dynamic

import com.brisazo.data.IVideoItem
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView
import com.brisazo.vision.vsnapp.common.data.VideoData

/**
 * Screen contract for the dynamic list: an empty state, a replaced first page and appended later
 * pages.
 */
interface DynamicView : AlbumStateView {

    override fun showEmpty()

    fun showDynamic(data: VideoData<IVideoItem>?)

    fun showMoreDynamic(data: VideoData<IVideoItem>?)
}
