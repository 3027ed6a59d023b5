/*
 * Fetches navigation videos for an id, page and page size, passes the response through
 * FeedModel.traceIdInjector and delivers it on the main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class NavigationVideoModel : FeedModel() {

    fun loadNavigationVideos(
        navigationId: String,
        page: Int,
        pageSize: Int
    ): Single<Result<ShortVideoData>> {
        return HttpApiFactory.getRelationApi()
            .getNavigationVideos(navigationId, page, pageSize)
            .map(FeedModel.traceIdInjector)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
