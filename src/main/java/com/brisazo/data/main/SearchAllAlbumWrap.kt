/*
 * Wraps album results with a hasMore flag, and getItemType returns the stored type string.
 */
package com.brisazo.data.main

import com.brisazo.data.album.AlbumDetailInfo

class SearchAllAlbumWrap(
    val hasMore: Boolean,
    val data: MutableList<AlbumDetailInfo>,
    val type: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
