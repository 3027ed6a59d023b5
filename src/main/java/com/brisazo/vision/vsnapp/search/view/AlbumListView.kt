/*
 * Album search list contract: setAlbums replaces the shown albums, appendAlbums adds a further
 * page, and showEmpty shows the empty state.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.album.AlbumDetailInfo
import com.belromex.mvpframework.view.PageStateView

interface AlbumListView : PageStateView {
    fun setAlbums(albums : List<AlbumDetailInfo>)
    fun appendAlbums(albums: List<AlbumDetailInfo>)
    override fun showEmpty()
}
