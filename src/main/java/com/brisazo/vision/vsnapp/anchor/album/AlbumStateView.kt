/*
 * Declares the loading, loaded and empty state switches that a list page exposes to its presenter.
 */
package com.brisazo.vision.vsnapp.anchor.album

import com.belromex.mvpframework.view.BaseView

/**
 * 为管理页面显示
 */
interface AlbumStateView : BaseView{
    fun showLoading()

    fun hideLoading()

    fun showEmpty()
}
