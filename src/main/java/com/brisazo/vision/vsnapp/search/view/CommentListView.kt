/*
 * Comment list contract that replaces or appends pages that may be null, with separate empty and
 * load-more error states.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.user.NewComment
import com.belromex.mvpframework.view.BaseView

interface CommentListView : BaseView {
    fun showLoading()
    fun hideLoading()
    fun setComments(comments: List<NewComment>?)
    fun appendComments(comments: List<NewComment>?)
    fun showEmpty()
    fun showLoadMoreError()
}
