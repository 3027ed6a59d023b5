/*
 * Turns a clicked dynamic entry into an analytics click event. trackClick derives a trend-type
 * label from the entry's event type and collects the author and entry ids into a property map. For
 * follow-user entries it also records the followed user, then hands everything to TrackHelper.
 * getRelevanceTitle separately chooses the page title for a related-content click.
 */
package com.brisazo.vision.vsnapp.anchor.dynamic

import com.brisazo.data.user.UserDynamic
import com.brisazo.vision.sensorsdata.TrackHelper

object DynamicEventTracker {

    /**
     * 神策 l路径点击
     */
    fun trackClick(clickEvent: String, title: String, userDynamic: UserDynamic?) {
        // A null entry sends no event at all, so callers can pass an unresolved item without
        // checking it first.
        if (userDynamic != null) {
            val trendsType = getTrendsTypeName(userDynamic)
            val authorUserId = userDynamic.userId
            val trendsid = userDynamic.id
            val events = HashMap<String, Any?>().apply {
                put("authorUserId", authorUserId)
                put("trendsid", trendsid)
                put("trendstype", trendsType)
                put("authorname", userDynamic.nickname)
                // Only follow-user entries carry a target user; their id and nickname go in via
                // safe calls, so either may be stored as null.
                if (userDynamic.eventType == "followuser") {
                    put("relevanceauthorUserId", userDynamic.target?.user?.userId)
                    put("relevanceauthorname", userDynamic.target?.user?.nickname)
                }
            }
            track(title, clickEvent, events)
        }
    }

    private fun track(title: String, clickEvent: String, events: HashMap<String, Any?>) {
        TrackHelper.trackNativeAppClick(title, clickEvent, events)
    }

    fun getRelevanceTitle(userDynamic: UserDynamic?, isReplayMessageClick: Boolean): String {
        // A reply click always takes the reply title, whatever the entry's event type is.
        if (isReplayMessageClick) {
            return "动态关联回复"
        }
        // A null entry, or any event type not listed here, yields an empty title.
        return when (userDynamic?.eventType) {
            "like", "comment", "recomment" -> {
                "动态关联视频"
            }
            "followtopic" -> { //关注了话题
                "动态关联话题"
            }
            "followuser" -> {
                "动态关联用户"
            }
            else -> ""
        }
    }

    private fun getTrendsTypeName(userDynamic: UserDynamic): String {
        // Event types without a label here give an empty trendstype property, but the event is
        // still sent.
        return when (userDynamic.eventType) {
            "like" -> {
                "视频点赞"
            }
            "comment" -> {
                "视频评论"
            }
            "recomment" -> {
                "评论回复"
            }
            "followtopic" -> { //关注了话题
                "关注话题"
            }
            "followuser" -> {
                "关注用户"
            }
            else -> ""
        }
    }

}
