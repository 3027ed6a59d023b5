/*
 * Supplies videos tied to one stock by sending the stock's code and type, together with the
 * loader's current page, to the relation API.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.common.fullscreen.params.StockFullScreenParams
import io.reactivex.Single

class StockSource(dataParams: StockFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<StockFullScreenParams>(dataParams, bypassFilter) {

    /**
     * Both values are read from the params' stock once, when the source is built, so every page
     * request uses the same pair.
     */
    private val stockCode = dataParams.stock.code
    private val stockType = dataParams.stock.type

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return ApiManager.relationApi.getStockVideoList(stockCode, stockType, page)
    }
}
