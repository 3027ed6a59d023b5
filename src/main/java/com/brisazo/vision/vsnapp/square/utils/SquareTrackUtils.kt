/*
 * Each function sends one click event through TrackHelper.trackNativeAppClick. It passes the page
 * name, a fixed Chinese label (or, for edits, the caller's label) and a property map from params
 * or topicParams. A null topic or video still sends the event, with null values. Functions that
 * take a position add it to the map as "position".
 */
package com.brisazo.vision.vsnapp.square.utils

import com.brisazo.data.square.NewTopic
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.sensorsdata.TrackHelper

/**
 * Sensors events of the square: comment edits and opens, topic votes, suggestions and the topic
 * list.
 */
object SquareTrackUtils {

    fun trackEdit(pageName: String, target: ShortVideo?, typeEdit: String, targetId: Int?, title: String?) {
        // typeEdit is the event label itself, not a property.
        TrackHelper.trackNativeAppClick(pageName, typeEdit, params(target, targetId, title))
    }

    fun trackItemClick(pageName: String, target: ShortVideo?, targetId: Int?) {
        TrackHelper.trackNativeAppClick(pageName, "进入单个回复页", params(target, targetId, null))
    }

    fun trackEditClick(pageName: String, topic: NewTopic?) {
        TrackHelper.trackNativeAppClick(pageName, "点击发表观点", topicParams(topic))
    }

    fun trackVote(pageName: String, topic: NewTopic?, position: String) {
        // Map plus a pair returns a new map, leaving topicParams' result as it was.
        TrackHelper.trackNativeAppClick(pageName, "话题投票", topicParams(topic) + ("position" to position))
    }

    fun trackSuggestClick(pageName: String, topic: NewTopic, position: String) {
        TrackHelper.trackNativeAppClick(pageName, "点击推荐话题", topicParams(topic) + ("position" to position))
    }

    /**
     * A title passed in wins over the video's own title. The video's title is used only when title
     * is null.
     */
    private fun params(target: ShortVideo?, targetId: Int?, title: String?): Map<String?, Any?> = mapOf(
        "target_id" to targetId,
        "target_title" to (title ?: target?.title)
    )

    private fun topicParams(topic: NewTopic?): Map<String?, Any?> = mapOf(
        "topic_id" to topic?.id,
        "topic_title" to topic?.title
    )

    /** Topic list and tab events. */
    object TopicTracker {

        fun trackTab(pageName: String, tab: String) {
            // The label is built from the tab, for example "点击" + "热门", and carries no properties.
            TrackHelper.trackNativeAppClick(pageName, "点击$tab")
        }

        fun trackClick(pageName: String, topic: NewTopic, position: String) {
            TrackHelper.trackNativeAppClick(pageName, "点击话题", topicParams(topic) + ("position" to position))
        }

        fun trackOpen(pageName: String, topic: NewTopic) {
            TrackHelper.trackNativeAppClick(pageName, "进入话题详情", topicParams(topic))
        }
    }
}
