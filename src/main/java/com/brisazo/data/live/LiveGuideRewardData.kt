/*
 * Plain data for a guide reward: time, texts, follow state and gift.
 */
package com.brisazo.data.live

data class LiveGuideRewardData(
        val time: Long? = 0,
        val title: String? = null,
        val text: String? = null,
        val isFollow: Boolean? = null,
        val gift: LiveGift? = null
)
