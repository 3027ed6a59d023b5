/*
 * Wraps an info-flow ad whose target is a live anchor. All constructor arguments go straight to
 * InfoFlowAd, and two values are read from that target with fallbacks for when it is null.
 */
package com.brisazo.data.video

import com.brisazo.data.live.NLiveAnchor

class LiveAd(
    id: String?,
    type: AdType?,
    index: Int,
    title: String?,
    subtitle: String?,
    imageUrl: String?,
    jumpUrl: String?,
    desc: String?,
    time: Long? = null,
    tag: String? = null,
    source: String? = null,
    extra: String? = null,
    anchor: NLiveAnchor? = null
) : InfoFlowAd<NLiveAnchor>(id, type, index, title, subtitle, imageUrl, jumpUrl, desc, time, tag, source, extra, anchor) {

    val watchCount: Int
        get() = target?.watchCount ?: 0

    /**
     * This is false when target is null, and false for an anchor whose id is 0, whatever its
     * isLiving() reports.
     */
    val isLiving: Boolean
        get() = target?.id != 0 && target?.isLiving() ?: false

}
