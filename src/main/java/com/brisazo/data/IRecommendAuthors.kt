/*
 * Base class that holds a recommended-authors list and a show flag, and applies follow results to
 * that list. Setting recommendAuthors recomputes the flag, and the follow updates drop the list
 * once it has no authors.
 */
package com.brisazo.data

import com.brisazo.data.main.AuthorList
import com.brisazo.data.user.Attention

abstract class IRecommendAuthors {
    private var authorList: AuthorList? = null

    var recommendAuthors: AuthorList?
        get() = authorList
        set(value) {
            authorList = value
            isShowAuthors = hasRecommendAuthors()
        }

    fun hasRecommendAuthors(): Boolean {
        val authors = recommendAuthors?.authors
        return !authors.isNullOrEmpty()
    }

    private var mShowAuthors = false
    /**
     * Reads true only when the stored flag is set and the list still has authors, so an emptied
     * list stays hidden whatever the flag says.
     */
    var isShowAuthors: Boolean
        get() = mShowAuthors && hasRecommendAuthors()
        set(value) {
            mShowAuthors = value
        }

    /**
     * 更新关注结果
     *
     * @param userId    被关注用户ID
     * @param followed  关注结果
     */
    fun updateItemFollowers(userId: String, followed: Boolean): Boolean {
        // Unfollow results are ignored and report no change.
        if (!followed) {
            return false
        }

        val authors = authorList?.authors
        if (authors.isNullOrEmpty()) {
            authorList = null
            return false
        }

        // Delegates the matching to AuthorList, then checks the list again and clears authorList
        // when it is empty.
        var changed = authorList?.updateItemFollowers(userId, followed) ?: false
        if (authors.isNullOrEmpty()) {
            authorList = null
        }

        return changed
    }

    /**
     * 更新关注结果
     *
     * @param followedAnchors    被关注用户信息
     */
    fun updateItemFollowers(followedAnchors: List<Attention>): Boolean {
        if (followedAnchors.isNullOrEmpty()) {
            return false
        }

        val authors = authorList?.authors
        if (authors.isNullOrEmpty()) {
            authorList = null
            return false
        }

        var changed = authorList?.updateItemFollowers(followedAnchors)?: false
        if (authors.isNullOrEmpty()) {
            authorList = null
        }

        return changed
    }
}
