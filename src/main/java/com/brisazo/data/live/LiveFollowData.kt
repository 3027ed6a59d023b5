/*
 * Holds nullable recommended and room anchor lists plus a nullable hasNext flag.
 */
package com.brisazo.data.live

class LiveFollowData {
    var recommendList: List<NLiveAnchor>? = null
    var hasNext: Boolean? = null
    var roomList: List<NLiveAnchor>? = null
}
