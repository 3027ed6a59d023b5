/*
 * Callbacks for a topic list screen: showing topics, appending further topics and an empty state.
 */
package com.brisazo.vision.vsnapp.square.presenter

import com.brisazo.data.square.NewTopic
import com.belromex.mvpframework.view.PageStateView

interface TopicListView : PageStateView {

    fun showTopics(data: List<NewTopic>)

    fun showEmptyState()

    fun appendTopics(data: List<NewTopic>)
}
