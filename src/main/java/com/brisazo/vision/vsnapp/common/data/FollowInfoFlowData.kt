/*
 * VideoData subclass adding a mutable lastCheckedAt string that stays null until a caller sets it.
 */
package com.brisazo.vision.vsnapp.common.data

import com.brisazo.data.IVideoItem

class FollowInfoFlowData<T : IVideoItem>(list: List<T>? = null, traceId: String? = null) : VideoData<T >(list, traceId) {

    var lastCheckedAt: String? = null

}
