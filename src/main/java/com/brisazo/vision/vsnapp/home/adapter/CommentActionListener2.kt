/*
 * Callback contract for a comment row: one method reports a tap with its position, the other
 * reports tracking data.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.user.NewComment

interface CommentActionListener2 {
    fun onCommentClick(comment: NewComment, position: Int)
    fun onCommentTrack(data: NewComment, trackParams: HomeTrackParams)
}
