/*
 * Callbacks for taps on an album and on one of its detail items, each with a position.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.MainAlbum

interface HomeAlbumListener {
    fun onAlbumDetailClick(item: AlbumDetailInfo, position: Int)
    fun onAlbumClick(item: MainAlbum, position: Int)
}
