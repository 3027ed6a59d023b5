/*
 * Receives album pages from MineSubscribePresenter, either a fresh first page or an appended page;
 * both may be null.
 */
package com.brisazo.vision.vsnapp.me.subMine.subscribe

import com.brisazo.data.album.AlbumData
import com.brisazo.vision.vsnapp.me.subMine.SubMineView

interface MineSubscribeView : SubMineView {
    fun showRefreshData(data: AlbumData?)

    fun showLoadMoreData(data: AlbumData?)
}
