/*
 * Loads one page of videos for a stock and publishes them. loadData needs a VideoStock: its code,
 * tagMarket and name, plus the page and getPageSize, make up the model request. The unwrapped
 * VideoData goes straight to publishVideos. Without a stock it only logs and returns, and a
 * failure hides loading and turns refresh off.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.brisazo.data.IVideoItem
import com.brisazo.vision.vsnapp.UnwrapSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.data.VideoStock
import com.brisazo.vision.vsnapp.common.feed2.StockVideoModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoUserView
import com.belromex.logutil.LogUtil

class StockVideoPresenter(view: ShortVideoUserView, private val videoStock: VideoStock?)
    : BaseVideoPresenter<ShortVideoUserView, StockVideoModel>(view, StockVideoModel()) {


    override fun loadData(page: Int, isRefresh: Boolean) {
        val videoStock = this.videoStock
        // With no stock, no request is made and the view gets no callback, so its loading state
        // stays as it was.
        if (videoStock == null) {
            LogUtil.log("VideoFragmentPresenter load data but categoryId is null!")
            return
        }

        clearDisposables()

        // Each field of the stock is passed to the model separately, in the order the model
        // expects.
        val single = getModel().loadStockVideos(videoStock.code,
                videoStock.tagMarket, videoStock.name, page, getPageSize())
        val observer = object : UnwrapSingleObserver<VideoData<IVideoItem>>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onValue(value: VideoData<IVideoItem>?) {
                // A null value is passed on as is, so publishVideos must handle it.
                publishVideos(value, page)
            }
        }
        single.subscribe(observer)
        addDisposable(observer)

    }
}
