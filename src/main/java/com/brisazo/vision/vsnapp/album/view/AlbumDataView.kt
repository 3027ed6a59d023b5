package com.brisazo.vision.vsnapp.album.view

import com.brisazo.data.album.AlbumData
import com.belromex.mvpframework.view.BaseView

/**
 * Loading, empty and list states for album data shown by one screen.
 */
interface AlbumDataView : BaseView {
    fun showAlbumInfo(albumData: AlbumData)

    fun showLoading()

    fun hideLoading()

    fun showEmpty()

    fun showAlbumList(albumData: AlbumData)
}
