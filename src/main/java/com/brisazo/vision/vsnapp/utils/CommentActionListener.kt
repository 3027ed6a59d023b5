package com.brisazo.vision.vsnapp.utils

import com.brisazo.data.user.NewComment

/** Told how a comment sent through [CommentPoster] went. */
interface CommentActionListener {
    /** The server's copy of the new comment (null when it answered without one). */
    fun onCommentSuccess(newComment: NewComment?)

    fun onCommentError(msg: String)
}
