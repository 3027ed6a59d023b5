/*
 * Lists the calls a paged-list presenter makes on its view to report loading, refresh, error and
 * end-of-data states.
 */
package com.brisazo.vision.vsnapp.common.loadMore

import com.belromex.mvpframework.view.BaseView

interface LoadMoreView2 : BaseView {

    fun hideLoading()

    fun hideRefresh()

    fun hasData(): Boolean

    fun onLoadMoreFinished()

    fun showError(message: String?)

    fun showLoading()

    fun showLoading3()

    fun showRefreshing()

    fun stopLoadMore()
}
