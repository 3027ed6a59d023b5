/*
 * Callbacks the comments presenter uses to replace, extend or shrink the displayed comment list.
 */
package com.brisazo.vision.vsnapp.me.subMine.comments

import com.brisazo.data.user.Comment
import com.brisazo.vision.vsnapp.me.subMine.SubMineView

/** @Description: 我的评论 View */
interface CommentsView : SubMineView {
    fun showComments(comments : List<Comment>)
    fun appendComments(comments: List<Comment>)
    fun onItemRemoved(position: Int)
}
