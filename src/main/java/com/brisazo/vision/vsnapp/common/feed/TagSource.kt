/*
 * Supplies a tag's video pages from the relation API, or an empty page when the params carry no
 * tag id.
 */
package com.brisazo.vision.vsnapp.common.feed

import com.brisazo.data.Result
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.common.fullscreen.params.TagFullScreenParams
import io.reactivex.Single

class TagSource(dataParams: TagFullScreenParams, bypassFilter: Boolean)
    : VideoFeedLoader<TagFullScreenParams>(dataParams, bypassFilter) {

    private val tagName = dataParams.tagId

    override fun fetchPage(video: ShortVideo, direction: ScrollDirection): Single<Result<ShortVideoData>> {
        return when {
            // A null or empty tag id returns an empty page at once. Unlike the other sources, this
            // branch does not set the code, so the page keeps Result's default.
            tagName.isNullOrEmpty() -> {
                Single.just(Result<ShortVideoData>().apply {
                    data = ShortVideoData()
                })
            }

            else -> {
                ApiManager.relationApi.getTagVideos(tagName, page)
            }
        }
    }
}
