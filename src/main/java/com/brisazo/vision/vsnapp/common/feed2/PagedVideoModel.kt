/*
 * Fetches one page of videos of the given size, stamps the response traceId onto each video, and
 * delivers on the main thread without touching lastTime.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class PagedVideoModel : FeedModel() {
  fun loadPagedVideos(page: Int, pageSize: Int): Single<Result<ShortVideoData>> {
    return HttpApiFactory.getRelationApi()
        .getKuaiDianVideos(pageSize, page)
        .map(traceIdInjector)
        .observeOn(AndroidSchedulers.mainThread())
  }
}
