/*
 * Loads one page of videos for a topic tab and publishes them. The model receives the topic id,
 * the tab's index, the page, and a size of 20 from the overridden getPageSize. The unwrapped
 * VideoData goes to publishVideos, and a failure hides loading and turns refresh off.
 */
package com.brisazo.vision.vsnapp.common.videoList.presenter

import com.brisazo.data.IVideoItem
import com.brisazo.vision.vsnapp.UnwrapSingleObserver
import com.brisazo.vision.vsnapp.common.data.VideoData
import com.brisazo.vision.vsnapp.common.feed2.TopicVideoModel
import com.brisazo.vision.vsnapp.common.callback.ShortVideoRecommendView
import com.brisazo.vision.vsnapp.square.detail.SquareTopicTab

class TopicDetailVideoPresenter(view: ShortVideoRecommendView, private val topicId: String,
                                private val tabType: SquareTopicTab)
    : BaseVideoPresenter<ShortVideoRecommendView, TopicVideoModel>(view, TopicVideoModel()) {

    override fun loadData(page: Int, isRefresh: Boolean) {
        clearDisposables()
        // tabType.index selects the tab in the request; topicId is sent unchanged.
        val single = getModel().loadTopicVideos(topicId, tabType.index, page, getPageSize())
        val observer = object : UnwrapSingleObserver<VideoData<IVideoItem>>() {
            override fun onFailure(code: Int, message: String?) {
                view.hideLoading()
                view.setRefreshEnabled(false)
            }

            override fun onValue(value: VideoData<IVideoItem>?) {
                // A null value is passed on as is, unlike TodayListVideoPresenter, which
                // substitutes an empty VideoData.
                publishVideos(value, page)
            }
        }
        single.subscribe(observer)
        addDisposable(observer)
    }

    /**
     * Overrides the base page size, so every topic request asks for 20 items.
     */
    override fun getPageSize(): Int {
        return 20
    }
}
