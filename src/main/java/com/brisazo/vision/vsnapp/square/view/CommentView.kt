/*
 * Declares what a comment screen must offer its presenter: display callbacks for loading, comment
 * lists, like and status changes, errors, images and detail. It also has getters that supply the
 * topic id, source and tracking parameters the presenter needs.
 */
package com.brisazo.vision.vsnapp.square.view

import com.brisazo.data.square.SquareComment
import com.brisazo.data.user.NewComment
import com.belromex.mvpframework.view.BaseView

interface CommentView : BaseView{
    fun hideLoading()

    /**
     * Regular and hot comments arrive together as two separate lists.
     */
    fun showCommentList(comments: List<NewComment>, commentHot: List<NewComment>)

    fun showErrorMessage(message: String?)
    fun showContent()

    fun updateLikeState(status: Boolean, comment: NewComment)
    fun showToast(msg: String)
    fun showSquareComment(item: SquareComment)
    fun showImages(urls: ArrayList<String>)
    fun showCommentDetail(data: NewComment?)
    fun getTopicId(): String
    fun showEmptyView()
    fun getSource(): String
    fun getTrackParams(): HashMap<String, String>
    fun updateCommentStatus(comment: NewComment, isCreatedComment: Boolean)
}
