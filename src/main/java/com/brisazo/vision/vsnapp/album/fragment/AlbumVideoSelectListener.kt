/*
 * Callback for a chosen short video and for retry and refresh requests.
 */
package com.brisazo.vision.vsnapp.album.fragment

import com.brisazo.data.video.ShortVideo

interface AlbumVideoSelectListener {
    fun onVideoSelected(short: ShortVideo)
    fun onRetry()
    fun onRefresh()
}
