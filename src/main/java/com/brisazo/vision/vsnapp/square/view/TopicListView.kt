/*
 * Display callbacks for one topic's screen: its record or new topic, related stocks, load-more
 * completion, and empty or error states.
 */
package com.brisazo.vision.vsnapp.square.view

import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.TopicRecord
import com.belromex.mvpframework.view.BaseView

interface TopicListView : BaseView {
    fun showTopicDetail(record: TopicRecord?)
    fun showTopicRecord(record: TopicRecord)
    fun showNewTopic(topic: NewTopic)
    fun onLoadMoreComplete()
    fun showRelatedStocks(stockRecords: List<VisionStock>?)
    fun showEmpty()
    fun showError()
}
