/*
 * Single-callback view contract that receives an AlbumDetailInfo to render.
 */
package com.brisazo.vision.vsnapp.album.view

import com.brisazo.data.album.AlbumDetailInfo
import com.belromex.mvpframework.view.BaseView

interface AlbumDetailView : BaseView {
    fun showAlbumDetail(info: AlbumDetailInfo)
}
