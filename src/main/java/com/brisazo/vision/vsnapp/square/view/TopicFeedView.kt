/*
 * Interface for a topic feed screen: it can replace or append topic lists, switch between loading,
 * has-more and empty states, and show one topic with its stocks.
 */
package com.brisazo.vision.vsnapp.square.view

import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.belromex.mvpframework.view.BaseView

interface TopicFeedView : BaseView {
    fun showLoadingState()
    fun showTopics(topics: List<NewTopic>)
    fun appendTopics(topics: List<NewTopic>)
    fun setHasMore(hasMore: Boolean)
    fun hideLoading()
    fun showTopicWithStocks(topic: NewTopic?, stocks: List<VisionStock>?)
    fun showEmpty()
}
