/*
 * Fetches one page of a user's videos with the third argument fixed at 0, stamps the traceId on
 * each, and delivers on the main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class UserVideoModel : FeedModel() {
  fun loadUserVideos(userId: String, page: Int): Single<Result<ShortVideoData>> {
    return HttpApiFactory.getRelationApi()
        .getAnchorVideoList(userId, page, 0)
        .map(traceIdInjector)
        .observeOn(AndroidSchedulers.mainThread())
  }
}
