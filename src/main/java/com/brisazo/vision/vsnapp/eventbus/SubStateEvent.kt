/*
 * Announces whether the subscription identified by subId is active; two instances are equal when
 * both the flag and the id match.
 */
package com.brisazo.vision.vsnapp.eventbus

class SubStateEvent(val isSub: Boolean, val subId: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubStateEvent) return false

        if (isSub != other.isSub) return false
        if (subId != other.subId) return false

        return true
    }

    /**
     * A subscribed event hashes to 31 + subId.hashCode(), and an unsubscribed one to
     * subId.hashCode() alone.
     */
    override fun hashCode(): Int {
        var result = if (isSub) 1 else 0
        result = 31 * result + subId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SubStateEvent(isSub=$isSub, subId=$subId)"
    }
}
