/*
 * Announces a like change for an article with a string id plus its count; all three fields take
 * part in equality and hashing, including the mutable likeCount.
 */
package com.brisazo.vision.vsnapp.eventbus

class LikeDynamicArticleEvent(val id: String, val isLike: Boolean, var likeCount: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikeDynamicArticleEvent) return false

        if (id != other.id) return false
        if (isLike != other.isLike) return false
        if (likeCount != other.likeCount) return false

        return true
    }

    /**
     * With id hash h, liked and count 2, the result is (h * 31 + 1) * 31 + 2 = 961h + 33.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (if (isLike) 1 else 0)
        result = 31 * result + likeCount
        return result
    }

    override fun toString(): String {
        return "LikeDynamicArticleEvent(id=$id, isLike=$isLike, likeCount=$likeCount)"
    }
}
