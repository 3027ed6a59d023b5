/*
 * View contract for a hot topic page: a nullable list of hot topics, and one topic with its
 * stocks.
 */
package com.brisazo.vision.vsnapp.square.presenter

import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.TodayHotTopic
import com.belromex.mvpframework.view.PageStateView

interface HotTopicView : PageStateView {
    fun showHotTopics(data: List<TodayHotTopic>?)

    fun showTopicStocks(topic: NewTopic?, stocks: List<VisionStock>?)
}
