/*
 * Reports a follow state, true or false, toward the user withUserId.
 */
package com.brisazo.vision.vsnapp.eventbus

class UserFollowStateEvent(val withUserId: String, val isFollowing: Boolean)
