package com.brisazo.vision.vsnapp.me.subMine.comments.adapter

import com.brisazo.data.user.Comment

/**
 * Click callbacks handed to each CommentHolder for one comment row; only reply also gets the row
 * position, and mention gets just the name.
 */
interface CommentActionListener {
    /**
     * on item click
     */
    fun onItemClick(comment: Comment)

    /**
     * open user
     */
    fun onUserClick(comment: Comment)

    /**
     * like or cancel like
     */
    fun onLikeClick(comment: Comment)

    /**
     * request reply
     */
    fun onReplyClick(comment: Comment, position: Int)

    /**
     * delete comment
     */
    fun onDeleteClick(comment: Comment)

    /**
     * report the comment
     */
    fun onReportClick(comment: Comment)

    /**
     * request mention
     */
    fun onAtClick(name: String)

    /**
     * expand sub comment
     */
    fun onExpandClick(comment: Comment)
}
