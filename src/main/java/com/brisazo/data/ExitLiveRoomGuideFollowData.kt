/*
 * Nullable show time, show count and show-once flag, defaulting to zero or false.
 */
package com.brisazo.data

class ExitLiveRoomGuideFollowData(
    val showTime: Long? = 0,
    val showCount: Int? = 0,
    val onlyShowOnce: Boolean? = false
)
