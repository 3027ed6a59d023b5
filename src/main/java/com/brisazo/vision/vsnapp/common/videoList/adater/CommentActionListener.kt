package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.user.NewComment

/**
 * Action listener for video comments.
 */
interface CommentActionListener: AuthorActionListener{
    /**
     * Handle self [comment] add
     */
    fun onCommentAdded(comment: NewComment)

    /**
     * Handle self [comment] remove
     */
    fun onCommentRemoved(comment: NewComment){}
}
