/*
 * Callbacks for a single circle post and its comments. They show the post, its images and its like
 * state, and take a comment page made of pager, list, optional hot comment and total count. They
 * also add one new comment and report a comment's result as success flag plus message, alongside
 * loading, empty and error states.
 */
package com.brisazo.vision.vsnapp.circle.presenter

import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicCommentList
import com.brisazo.data.user.NewComment
import com.belromex.mvpframework.view.PageStateView
import java.util.ArrayList

interface CircleDynamicCommentView :PageStateView {
    fun showDynamic(circleDynamic: CircleDynamic)
    fun showImages(images: ArrayList<String>)
    fun showLoadError()
    fun showCommentLoading()
    fun showLikeState(liked: Boolean)
    fun hideLoading()
    fun showNewComment(newComment: NewComment)
    fun showCommentList(list: MutableList<NewComment>)
    fun setCommentLiked(liked: Boolean)
    /**
     * The hot comment is nullable and is passed separately from the paged list together with the
     * overall comment count.
     */
    fun showComments(pager: CircleDynamicCommentList.Pager, list: MutableList<NewComment>, hotComment: NewComment?, commentCount: Long)
    fun hideCommentLoading()
    fun showCommentEmpty()
    fun showCommentResult(isSuccess: Boolean, message: String)
}
