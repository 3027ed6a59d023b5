/*
 * Requests one page of a category's short videos, subscribing on the IO scheduler and observing on
 * the Android main thread; every page sends a timestamp that is captured on the first request or
 * whenever page 1 is requested.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.HttpApiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

class ShortVideoPresenter : FeedModel() {
    /**
     * Example: pages 1, 2 and 3 all send the time taken at page 1, and asking for page 1 again
     * takes a new time.
     */
    private var lastRequestTime : Long? = null
    fun fetchShortVideos(
        categoryId: Int,
        pageSize: Int,
        page: Int
    ): Single<Result<ShortVideoData>> {
        // 首次请求或请求第一页时重置时间戳
        if (lastRequestTime == null || page == 1) {
            lastRequestTime = DateTime.now().millis
        }
        val time = lastRequestTime ?: DateTime.now().millis
        return HttpApiFactory.relationApi.getCategoryVideos(
            categoryId,
            page,
            time,
            pageSize
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
