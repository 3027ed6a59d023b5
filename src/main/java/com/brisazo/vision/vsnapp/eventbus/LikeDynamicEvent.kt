/*
 * Announces a like change identified by both id and qId; two events are equal only when both ids
 * and the liked flag all match.
 */
package com.brisazo.vision.vsnapp.eventbus

class LikeDynamicEvent(val id: String, val qId: String, val isLiked: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LikeDynamicEvent) return false

        if (id != other.id) return false
        if (qId != other.qId) return false
        if (isLiked != other.isLiked) return false

        return true
    }

    /**
     * With id hash a and qId hash b, a liked event hashes to 961a + 31b + 1 and an unliked one to
     * 961a + 31b.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + qId.hashCode()
        result = 31 * result + (if (isLiked) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LikeDynamicEvent(id=$id, qId=$qId, isLiked=$isLiked)"
    }


}
