/*
 * Immutable data class wrapping a list of Attention entries, compared by that list.
 */
package com.brisazo.vision.vsnapp

import com.brisazo.data.user.Attention

data class UserFollowedAnchor(val followedAnchors: List<Attention>)
