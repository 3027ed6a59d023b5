/*
 * Gives a user id and whether it is followed; equality compares both fields.
 */
package com.brisazo.vision.vsnapp.eventbus

data class FollowAuthorEvent(
    val followed: Boolean,
    val userId: String,
)
