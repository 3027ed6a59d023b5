/*
 * Load-more view for topic results that exposes the keyword and takes a refresh flag with each
 * page, which may be null.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.square.NewTopic
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface TopicListView : LoadMoreView2 {
    val keyword : String?
    fun showTopics(refresh: Boolean, topics : List<NewTopic>?)
}
