/*
 * Callbacks a comment list uses to hand user actions back to its host: comment taps, likes,
 * deletes, replies, stock and link taps, refresh and plain messages. Overrides inherit the default
 * `showDetail = true` of `anchorInfoClick` and cannot declare their own.
 */
package com.brisazo.vision.vsnapp.videodetail.newcomment

import com.brisazo.data.VisionStock
import com.brisazo.data.user.NewComment

interface CommentActionListener {
    fun onDeleteClick(comment: NewComment)

    fun onReplyClick(comment: NewComment, targetId: String)

    fun onLikeClick(comment: NewComment)

    fun showMessage(msg: String)

    fun anchorInfoClick(comment: NewComment, showDetail: Boolean = true)

    fun onCommentClick(comment: NewComment)

    fun onStockClick(stock: VisionStock)

    fun onReplyTargetClick(comment: NewComment, targetId: String)

    fun onRefresh()

    fun onUrlClick(url: String)
}
