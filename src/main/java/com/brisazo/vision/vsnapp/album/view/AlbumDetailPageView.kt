/*
 * Extends AlbumStateView with callbacks for an album detail page. They cover author data, an album
 * banner, detail info, a mutable banner list, and an error state.
 */
package com.brisazo.vision.vsnapp.album.view

import com.brisazo.data.album.AlbumData
import com.brisazo.data.album.AlbumDetailAuthorData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveBanner
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface AlbumDetailPageView : AlbumStateView {

    fun showAuthor(author: AlbumDetailAuthorData)

    fun showAlbumBanner(albumData: AlbumData)

    fun showAlbumDetailPage(info: AlbumDetailInfo)

    fun showBanners(banners: MutableList<NLiveBanner>)

    fun showAuthorDetail(author: AlbumDetailAuthorData)

    fun showError()
}
