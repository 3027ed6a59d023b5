/*
 * Requests a stock's info flow by code, market and optional category, and parses it with
 * FeedModel's shared converter into an optional VideoData delivered on the main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.common.base.Optional
import com.brisazo.data.IVideoItem
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.data.VideoData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class StockVideoModel : FeedModel() {
    fun loadStockVideos(
        stockCode: String,
        market: String,
        category: String?,
        page: Int,
        pageSize: Int
    ):
            Single<Optional<VideoData<IVideoItem>>> {
        // The current value of the inherited lastTime is sent with every page request.
        return HttpApiFactory.getRelationApi()
            .getStockInfoFlow(stockCode, market, category, page, pageSize, lastTime)
                .map(getConverter())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
