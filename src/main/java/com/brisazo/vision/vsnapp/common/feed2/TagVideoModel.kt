/*
 * Fetches one page of videos for a tag, passes it through FeedModel.traceIdInjector and hands the
 * Result to main-thread subscribers.
 */
package com.brisazo.vision.vsnapp.common.feed2

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 处理 标签详情 视频列表
 */
class TagVideoModel : FeedModel() {

    /**
     * Only tag and page are sent, with no page size.
     */
    fun loadTagVideos(tagId: String, page: Int): Single<Result<ShortVideoData>> {
        return HttpApiFactory.getRelationApi()
            .getTagVideos(tagId, page)
            .map(FeedModel.traceIdInjector)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
