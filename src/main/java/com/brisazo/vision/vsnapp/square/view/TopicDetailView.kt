package com.brisazo.vision.vsnapp.square.view

/**
 * 话题详情页: the topic callbacks of [TopicListView] plus the page's own progress and content
 * states, which the detail presenter switches around its topic request.
 */
interface TopicDetailView : TopicListView {
    fun showProgress()

    fun showContent()
}
