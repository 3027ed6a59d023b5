/*
 * Groups an author's wish gift entries with a user list and its count, all nullable.
 */
package com.brisazo.data.live

import com.brisazo.data.user.User

data class AuthorWishGift(
    var authorWishList: List<AuthorWishGiftData>? = null,
    var userList: List<User>? = null,
    var userListCount: Int? = null,
)
