/*
 * Builds property maps for topic reply, vote and topic-click events and sends each one through
 * TrackHelper.trackNativeAppClick together with the caller's page title. It also converts
 * HomeTrackParams into a map keyed the same lowercase way.
 */
package com.brisazo.vision.vsnapp.square.utils

import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.square.NewTopic
import com.brisazo.vision.sensorsdata.TrackHelper

object TopicTracker {
    private fun track(title: String, event: String, map: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(title, event, map)
    }

    //回复
    fun trackReply(title: String, topic: NewTopic?) {
        HashMap<String, Any?>().apply {
            put("replytype", "底部评论框")
            // toString on a null id or title gives the text "null", so these keys are always
            // present as strings.
            put("topicid", topic?.id.toString())
            put("topictitle", topic?.title.toString())
            track(title, "回复", this)
        }
    }

    //投票点击
    fun trackVoteClick(title: String, topic: NewTopic?, voteEntrance: String?) {
        // Uses the support slogan only when behavior is true; false, a null behavior or a null
        // voteInfo all fall to the oppose slogan. Unlike the other values, this one can be null.
        val voteResult = if (topic?.voteInfo?.behavior == true) {
            topic.voteInfo?.support?.slogan
        } else {
            topic?.voteInfo?.oppose?.slogan
        }
        HashMap<String, Any?>().apply {
            put("voteresult", voteResult)
            put("topicid", topic?.id.toString())
            put("topictitle", topic?.title.toString())
            put("voteentrance", voteEntrance.toString())
            track(title, "点击投票", this)
        }
    }

    fun trackTopicClick(title: String, topic: NewTopic?) {
        HashMap<String, Any?>().apply {
            put("topicid", topic?.id.toString())
            put("topictitle", topic?.title.toString())
            put("topicentrance", "列表")
            track(title, "点击话题", this)
        }
    }

    /**
     * Declared inside the object, so callers need TopicTracker in scope to use it. A null receiver
     * gives an empty map; otherwise fields are copied as-is, nulls included.
     */
    fun HomeTrackParams?.toHomeTrackMap() = if (this == null) {
        HashMap<String, Any?>()
    } else {
        HashMap<String, Any?>().apply {
            put("category", category)
            put("subjectid", subjectId)
            put("subjectname", subjectName)
            put("subjecttype", subjectType)
            put("componentid", componentId)
            put("componenttype", componenttype)
            put("componenttitle", componentTitle)
        }
    }
}
