/*
 * Announces a like or unlike of an article with an integer id and its like count; equality and
 * hashing use all three fields, so changing the mutable likeCount changes both.
 */
package com.brisazo.vision.vsnapp.eventbus

class LikeArticleEvent(val id: Int, val isLike: Boolean, var likeCount: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikeArticleEvent) return false

        if (id != other.id) return false
        if (isLike != other.isLike) return false
        if (likeCount != other.likeCount) return false

        return true
    }

    /**
     * Example: id 5, liked, count 3 gives (5 * 31 + 1) * 31 + 3 = 4839.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (if (isLike) 1 else 0)
        result = 31 * result + likeCount
        return result
    }

    override fun toString(): String {
        return "LikeArticleEvent(id=$id, isLike=$isLike, likeCount=$likeCount)"
    }


}
