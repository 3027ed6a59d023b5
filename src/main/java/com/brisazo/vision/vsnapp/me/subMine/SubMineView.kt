/*
 * Declares the UI callbacks a presenter uses to drive a list screen's loading, empty, error,
 * refresh and paging states.
 */
package com.brisazo.vision.vsnapp.me.subMine

import com.belromex.mvpframework.view.BaseView

interface SubMineView : BaseView {
    fun showToast(message: Int)
    fun hideLoading()
    fun finishRefresh()
    fun showLoading()
    fun showEmpty()
    fun showError(error: String = "")
    fun finishLoadMore()
}
