/*
 * Two-way event feed contract: getters expose query inputs such as topic id, search text,
 * keywords, tags, image URLs and blocked users, and the show methods receive events, tips, notices
 * and comments.
 */
package com.brisazo.vision.vsnapp.square.presenter

import com.brisazo.data.EventData
import com.brisazo.data.user.NewComment
import com.belromex.mvpframework.view.PageStateView

interface SquareEventView : PageStateView {

    fun getTopicId(): Int?

    fun getSearchText(): String?

    fun getKeywords(): List<String?>?

    fun getTags(): List<String?>?

    fun getImageUrls(): List<String?>?


    fun getBlockedUsers(): List<String?>?

    fun showEvents(data: List<EventData>?)

    fun showTip(tip: String?)


    fun showNotice(noticeMessage: String?)

    fun showCommentSent(comment: NewComment?)

    fun showCommentPreview(comment: NewComment? = null)
}
