/*
 * Extends CommentActionListener with author click and follow callbacks carrying a source string,
 * plus setFollowed.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.user.RoomAuthor

interface VideoItemListener : CommentActionListener {

    fun onAuthorClick(author: RoomAuthor, source: String)

    fun onAuthorFollow(author: RoomAuthor, source: String)

    fun setFollowed(isFollowed: Boolean)
}
