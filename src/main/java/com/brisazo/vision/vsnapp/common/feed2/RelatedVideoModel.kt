/*
 * Fetches a user's combined feed using lastTime as the cursor, parses it with the shared
 * converter, which advances lastTime, and delivers it on the main thread.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.google.common.base.Optional
import com.brisazo.data.IVideoItem
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import com.brisazo.vision.vsnapp.common.data.VideoData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class RelatedVideoModel : FeedModel() {
  fun loadRelatedVideos(userId: String): Single<Optional<VideoData<IVideoItem>>> {
    return HttpApiFactory.getRelationApi()
        .getAnchorAllData(userId, lastTime)
        .map(getConverter())
        .observeOn(AndroidSchedulers.mainThread())
  }
}
