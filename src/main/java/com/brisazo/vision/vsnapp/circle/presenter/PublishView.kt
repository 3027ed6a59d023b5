package com.brisazo.vision.vsnapp.circle.presenter

import com.belromex.mvpframework.view.PageStateView

interface PublishView : PageStateView {
    fun hideLoading()

    override fun showLoading()

    fun showPriceTip(price:Int?)
}
