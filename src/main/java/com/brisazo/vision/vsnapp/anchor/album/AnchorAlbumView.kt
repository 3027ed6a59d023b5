/*
 * Adds the album-result callbacks that AnchorAlbumPresenter calls after next-page and first-page
 * loads.
 */
package com.brisazo.vision.vsnapp.anchor.album

import com.brisazo.data.album.AlbumData

interface AnchorAlbumView : AlbumStateView {
    fun onAlbumsLoaded(album: AlbumData)
    fun onMoreAlbumsLoaded(album: AlbumData)
}
