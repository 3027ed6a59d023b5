/*
 * Callbacks a comment list screen implements for comments, hot comments, deleted ids, submit
 * results and image URLs, alongside PageStateView's page states.
 */
package com.brisazo.vision.vsnapp.square.presenter

import com.brisazo.data.user.NewComment
import com.belromex.mvpframework.view.PageStateView

interface CommentListView : PageStateView {

    fun showDeletedIds(ids: List<Int>)

    fun hideLoading()

    fun showNewComment(newComment: NewComment)

    fun showSubmitResult(updateSucceed: Boolean, errorMsg: String?)

    fun showErrorMessage(errorMsg: String?)

    fun showComments(comment: List<NewComment>)

    fun showHotComments(hotComments: List<NewComment>)

    override fun showEmpty()

    fun showImageUrls(imageUrls: List<String>)
}
