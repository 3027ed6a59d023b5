/*
 * Gives an Int topic id and whether it is followed, compared by value.
 */
package com.brisazo.vision.vsnapp.eventbus

data class FollowTopicEvent(
    val followed: Boolean,
    val topicId: Int
)
