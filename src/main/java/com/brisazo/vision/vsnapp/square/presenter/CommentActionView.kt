/*
 * Declares the callbacks a comment screen implements, through which comment lists, further pages,
 * like states, pictures, warnings and messages reach it.
 */
package com.brisazo.vision.vsnapp.square.presenter

import com.brisazo.data.user.NewComment
import com.belromex.mvpframework.view.BaseView

interface CommentActionView : BaseView {

    fun showCommentUpdate(comment: NewComment?)

    fun showWarning(warning: String)

    fun showMessage(warning: String?)

    fun showContent()

    fun onRefreshComplete()

    /**
     * isReply defaults to true, so a call that passes only comment and result reports the comment
     * as a reply.
     */
    fun showCommentResult(comment: NewComment, result: Boolean, isReply: Boolean = true)

    fun showCommentLists(hotComments: MutableList<NewComment>, comments: MutableList<NewComment>)

    fun updateCommentState(state: Boolean, comment: NewComment)

    fun showPictures(pictures: ArrayList<String>)

    fun showMoreComments(data: MutableList<NewComment>)

    fun hideProgress()
}
