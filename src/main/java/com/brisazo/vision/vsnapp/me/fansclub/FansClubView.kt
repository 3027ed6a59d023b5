/*
 * View contract for the fan club list: list data plus content and error states, on top of
 * AlbumStateView.
 */
package com.brisazo.vision.vsnapp.me.fansclub

import com.brisazo.data.user.MyFansClubData
import com.brisazo.vision.vsnapp.anchor.album.AlbumStateView

interface FansClubView : AlbumStateView {
    /**
     * 刷新数据
     */
    fun showList(list: List<MyFansClubData>)

    fun showContent()

    fun showErrorState()
}
