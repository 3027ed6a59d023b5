/*
 * Immutable record of an amount tied to a user id and user.
 */
package com.brisazo.data.square

import com.brisazo.data.user.User

data class SquareTopSwitch(
    val amount: Int,
    val userId: String,
    val user: User
)
