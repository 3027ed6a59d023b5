/*
 * Gives the like state and count for a video id; the private authorId still counts in equals, and
 * because likeCount is mutable, changing it alters equals and hashCode.
 */
package com.brisazo.vision.vsnapp.eventbus

data class LikeVideoEvent(
    val id: Long,
    private val authorId: String,
    val isDigged: Boolean,
    var likeCount: Int,
)
