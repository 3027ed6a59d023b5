package com.brisazo.vision.vsnapp.square.view

import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.belromex.mvpframework.view.BaseView

/**
 * Feed contract: showTopics replaces the list while appendTopics adds a page, so setHasMore must
 * follow each load.
 */
interface TopicFeedView : BaseView {
    fun showLoadingState()
    fun showTopics(topics: MutableList<NewTopic>)
    fun appendTopics(topics: MutableList<NewTopic>)
    fun setHasMore(hasMore: Boolean)
    fun hideLoading()
    fun showTopicWithStocks(topic: NewTopic?, stocks: MutableList<out VisionStock>?)
}
