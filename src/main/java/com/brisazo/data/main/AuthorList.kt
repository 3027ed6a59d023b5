/*
 * Holds a mutable list of RoomAuthor entries shown as one list item of item type 12 and data type
 * "recommendAuthors". The title falls back to a default literal when none is given. The two
 * updateItemFollowers overloads remove authors that have been followed, working directly on the
 * backing list. Each returns whether anything was removed.
 */
package com.brisazo.data.main

import com.brisazo.data.IVideoItem
import com.brisazo.data.user.Attention
import com.brisazo.data.user.ITrackShow
import com.brisazo.data.user.RoomAuthor

class AuthorList(private val list: MutableList<RoomAuthor>, private val rawTitle: String? = "推荐") :
        IVideoItem, ITrackShow {
    /**
     * Returns the backing list itself, not a copy, so removals made by updateItemFollowers show up
     * here.
     */
    val authors: List<RoomAuthor>
        @JvmName("getAuthors")
        get() = list
    @Transient override var isTrackShown = false
    var timestamp: Long? = null

    override val lastTime: Long?
        get() = timestamp
    override val theDataType = "recommendAuthors"

    @Transient var media: String? = null

    override val itemType = 12

    /**
     * An explicit null title passed to the constructor still yields the default literal.
     */
    val title: String
        get() = rawTitle ?: "推荐"

    /**
     * Only a follow removes entries; with isFollowed false the list stays as it is. Every entry
     * whose userId matches is removed, duplicates included, and the result is true if at least one
     * was removed.
     */
    fun updateItemFollowers(userId: String, isFollowed: Boolean): Boolean {
        if (!isFollowed) {
            return false
        }
        if (list.isEmpty()) {
            return false
        }
        var result = false
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.userId == userId) {
                iterator.remove()
                result = true
            }
        }
        return result
    }

    fun updateItemFollowers(followedAnchors: List<Attention>): Boolean {
        if (followedAnchors.isEmpty()) {
            return false
        }
        if (list.isEmpty()) {
            return false
        }
        var result = false
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Runs a linear search per author, so the cost is list size times followedAnchors
            // size.
            val findIndex = followedAnchors.indexOfFirst { it.followId == item.userId }
            if (findIndex != -1) {
                iterator.remove()
                result = true
            }
        }
        return result
    }
}
