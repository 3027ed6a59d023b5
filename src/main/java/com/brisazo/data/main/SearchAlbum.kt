package com.brisazo.data.main

import com.brisazo.data.album.AlbumDetailInfo

/**
 * One page of the album search.
 */
class SearchAlbum(
    val list: MutableList<AlbumDetailInfo>?
)
