/*
 * Lets the comment presenter read the last comment id for paging, and show loading, errors, loaded
 * comments and sent comments.
 */
package com.brisazo.vision.vsnapp.live.room.comment.v2

import com.brisazo.data.live.NComment
import com.belromex.mvpframework.view.PageStateView

interface LiveCommentView : PageStateView {
    val lastCommentId: Int?

    override fun showLoading()

    fun showError(tips: String)

    fun showComments(list: List<NComment>?)

    fun showSentComment(comment: NComment)
}
