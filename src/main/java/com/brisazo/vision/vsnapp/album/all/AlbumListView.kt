/*
 * Page-state view contract that additionally receives a list of albums to display.
 */
package com.brisazo.vision.vsnapp.album.all

import com.brisazo.data.album.AlbumDetailInfo
import com.belromex.mvpframework.view.PageStateView

interface AlbumListView : PageStateView {
    fun showAlbums(albums: List<AlbumDetailInfo>)
}
