package com.brisazo.vision.vsnapp.common.videoList.adater

import com.brisazo.data.main.AuthorList
import com.brisazo.data.user.RoomAuthor

interface AuthorActionListener {
    /**
     * Handles author [list] load action
     */
    fun onAuthorListLoaded(list: AuthorList)

    /**
     * Handles follow [author] action.
     */
    fun onAuthorFollowed(author: RoomAuthor)
    /**
     * Handles unfollow [author] action.
     */
    fun onAuthorUnfollowed(author: RoomAuthor)

}
