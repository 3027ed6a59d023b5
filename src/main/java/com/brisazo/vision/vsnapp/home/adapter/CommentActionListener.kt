/*
 * Callbacks for acting on a comment with tracking parameters and for position-tracked comment
 * clicks.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.user.NewComment

interface CommentActionListener {
    fun onCommentAction(comment: NewComment, trackParams: HomeTrackParams)
    fun onCommentItemClick(comment: NewComment, trackPosition: Int)
}
