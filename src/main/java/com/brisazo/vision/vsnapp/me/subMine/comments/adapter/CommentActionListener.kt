package com.brisazo.vision.vsnapp.me.subMine.comments.adapter

import com.brisazo.data.user.Comment

/**
 * Click callbacks handed to each CommentHolder for one comment row; delete also gets the row
 * position, the image click just the picture's url.
 */
interface CommentActionListener {
    /**
     * the commented video
     */
    fun onVideoClick(comment: Comment)

    /**
     * the avatar of the comment replied to
     */
    fun onParentAvatarClick(comment: Comment)

    /**
     * the row itself (post comments)
     */
    fun onPostsClick(comment: Comment)

    /**
     * delete comment
     */
    fun onDeleteClick(comment: Comment, position: Int)

    /**
     * the commented article
     */
    fun onArticleClick(comment: Comment)

    /**
     * the topic of the comment
     */
    fun onTopicClick(comment: Comment)

    /**
     * the topic's entry link
     */
    fun onTopicEnterClick(comment: Comment)

    /**
     * a picture of the comment
     */
    fun onImageClick(url: String)
}
