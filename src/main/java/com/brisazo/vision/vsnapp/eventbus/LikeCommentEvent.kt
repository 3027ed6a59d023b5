/*
 * Announces a comment's liked state and like count; equality and hashing cover all three fields,
 * so updating the mutable likeCount changes both.
 */
package com.brisazo.vision.vsnapp.eventbus

class LikeCommentEvent(val id: Int, val isLiked: Boolean, var likeCount: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikeCommentEvent) return false

        if (id != other.id) return false
        if (isLiked != other.isLiked) return false
        if (likeCount != other.likeCount) return false

        return true
    }

    /**
     * Example: id 2, not liked, count 10 gives (2 * 31 + 0) * 31 + 10 = 1932.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (if (isLiked) 1 else 0)
        result = 31 * result + likeCount
        return result
    }

    override fun toString(): String {
        return "LikeCommentEvent(id=$id, isLiked=$isLiked, likeCount=$likeCount)"
    }

}
