/*
 * Single callback for a click on an album's detail info.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.album.AlbumDetailInfo

interface AlbumDetailListener {
    fun onAlbumDetailClick(albumInfo: AlbumDetailInfo)
}
