/*
 * Fetches a page of a ranked video list chosen by a type string, runs FeedModel.traceIdInjector on
 * it and delivers it on the main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class TypeVideoModel : FeedModel() {

    fun loadTypeVideos(type: String, page: Int): Single<Result<ShortVideoData>> {
        return HttpApiFactory.getRelationApi()
            .getVideoRankList(type, page)
            .map(FeedModel.traceIdInjector)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
