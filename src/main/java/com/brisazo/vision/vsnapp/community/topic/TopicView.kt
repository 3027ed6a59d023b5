/*
 * Screen contract for a topic's detail: page states, showing the topic, and the outcomes of follow
 * and unfollow.
 */
package com.brisazo.vision.vsnapp.community.topic

import com.brisazo.data.community.TopicData
import com.belromex.mvpframework.view.PageStateView

interface TopicView : PageStateView {
    fun showTopic(topicData: TopicData?)
    fun showFollowSuccess(isFollow: Boolean)
    fun showFollowError(msg:String?)
    fun showUnFollowSuccess(isFollow: Boolean)
}
