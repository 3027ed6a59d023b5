/*
 * Groups NLiveAnchor lists into roomList and LiveFollow, which holds three more lists. Every field
 * defaults to null.
 */
package com.brisazo.data.live

class LiveRecommendData {

    var roomList: List<NLiveAnchor>? = null
    var myFollows: LiveFollow? = null

    class LiveFollow {
        var openRooms: List<NLiveAnchor>? = null
        var recommendRooms: List<NLiveAnchor>? = null
        var closeRooms:List<NLiveAnchor>? = null
    }

}
