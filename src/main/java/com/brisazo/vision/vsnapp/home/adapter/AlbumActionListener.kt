/*
 * Callbacks for tapping a home album and for a detail action carrying a component id.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.MainAlbum

interface AlbumActionListener {
    fun onAlbumClick(item: MainAlbum)
    fun onAlbumDetailAction(albumInfo: AlbumDetailInfo, componentId: Int)
}
