/*
 * Holds a count and a list of Attention entries, defaulting to 0 and empty.
 */
package com.brisazo.vision.vsnapp.follow.data

import com.brisazo.data.user.Attention

data class FollowVideoListData(val count: Int = 0, val followers: List<Attention> = emptyList())
