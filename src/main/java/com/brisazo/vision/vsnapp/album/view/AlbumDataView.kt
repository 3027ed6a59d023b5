/*
 * Contract a presenter calls to render album data, either a fresh set or more appended, plus
 * content, empty and error states.
 */
package com.brisazo.vision.vsnapp.album.view

import com.brisazo.data.album.AlbumData
import com.belromex.mvpframework.view.BaseView

interface AlbumDataView : BaseView {
    fun showAlbums(album: AlbumData)

    fun showMoreAlbums(album: AlbumData)

    fun showContent()

    fun showEmpty()

    fun showError()
}
