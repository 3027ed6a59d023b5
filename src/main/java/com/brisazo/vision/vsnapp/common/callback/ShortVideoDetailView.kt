/*
 * Declares what a short-video detail screen accepts from its presenter: stock details, nullable
 * video detail data, error toasts, refresh enabling and loading state.
 */
package com.brisazo.vision.vsnapp.common.callback

import com.lorneza.data.Stock
import com.brisazo.data.video.ShortVideoData
import com.belromex.mvpframework.view.BaseView

interface ShortVideoDetailView : BaseView {

    fun showErrorToast(msg: String? = null)

    fun showStockDetail(stock: Stock)

    fun showVideoDetail(data : ShortVideoData?)

    fun setRefreshEnabled(enable: Boolean)

    fun showLoading()

    fun hideLoading()

}
