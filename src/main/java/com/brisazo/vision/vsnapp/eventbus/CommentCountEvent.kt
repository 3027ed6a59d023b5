package com.brisazo.vision.vsnapp.eventbus

/**
 * Posted when the comment total of a video is known or changes, so other screens showing that
 * video can update their counts.
 */
data class CommentCountEvent(val videoId: Long, val count: Int)
