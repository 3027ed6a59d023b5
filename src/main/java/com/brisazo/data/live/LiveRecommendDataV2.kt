/*
 * Holds one nullable NLiveAnchor list, null until assigned.
 */
package com.brisazo.data.live

class LiveRecommendDataV2 {
    var list: List<NLiveAnchor>? = null
}
