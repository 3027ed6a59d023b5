/*
 * Callbacks from `AlbumVideoDetailDesAuthorAdapter` for row, follow and footer clicks, and for
 * follow-state refreshes.
 */
package com.brisazo.vision.vsnapp.album.adapter

import com.brisazo.data.main.FollowAnchorInfo

interface AuthorActionListener {

    fun onItemClick(author: FollowAnchorInfo, position: Int)

    fun onFollowClick(authorInfo: FollowAnchorInfo, position: Int)

    fun onFollowStateChanged()

    fun onFootClick()
}
