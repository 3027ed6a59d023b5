/*
 * Loads the videos tied to one VideoStock, fixed at construction, and publishes them to the main
 * video stream, or passes any failure to the view's error display.
 */
package com.brisazo.vision.vsnapp.immersive.presenter

import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ApiSubscriber
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.model.StockImmersiveModel

class StockImmersivePresenter(view: ImmersiveView, private val stock: VideoStock) : BaseImmersivePresenter<StockImmersiveModel>(view, StockImmersiveModel()) {
    fun loadStockVideos() {
        unsubscribeRequest()

        // Only the stock's code and type are sent, and no other part of the VideoStock object is
        // used here.
        val subscription = model.loadStock(stock.code, stock.type)
                .subscribe(object : ApiSubscriber<ShortVideoData>() {
                    override fun onSuccess(data: ShortVideoData?) {
                        videoData?.value = data
                    }

                    override fun onFailure(code: Int, message: String?) {
                        view.showError(code, message)
                    }

                })
        setRequestSubscription(subscription)
    }
}
