/*
 * Announces a like change for a video with a Long id and its count; equality and hashing use all
 * three fields, so altering the mutable likeCount changes both.
 */
package com.brisazo.vision.vsnapp.eventbus

class LikeDynamicVideoEvent(val videoId: Long, val isDigged: Boolean, var likeCount: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikeDynamicVideoEvent) return false

        if (videoId != other.videoId) return false
        if (isDigged != other.isDigged) return false
        if (likeCount != other.likeCount) return false

        return true
    }

    /**
     * The Long hash folds the high 32 bits into the low ones, so a small id hashes to itself:
     * videoId 7, liked, count 4 gives (7 * 31 + 1) * 31 + 4 = 6762.
     */
    override fun hashCode(): Int {
        var result = videoId.hashCode()
        result = 31 * result + (if (isDigged) 1 else 0)
        result = 31 * result + likeCount
        return result
    }

    override fun toString(): String {
        return "LikeDynamicVideoEvent(videoId=$videoId, isDigged=$isDigged, likeCount=$likeCount)"
    }
}
