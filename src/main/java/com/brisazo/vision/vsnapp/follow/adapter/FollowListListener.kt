/*
 * Callbacks for taps on a followed user, the recommended anchor, or the trailing more entry.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.user.Attention

interface FollowListListener {
    fun onAttentionClick(attention: Attention)

    fun onRecommendClick(anchor: FollowAnchorInfo)

    fun onMoreClick()
}
