package com.brisazo.data.main

import com.brisazo.data.video.Pager

/**
 * An anchor search result whose list, pager and traceId all start as null.
 */
class SearchResultAnchor {
    var list: MutableList<FollowAnchorInfo>? = null
    var pager: Pager? = null
    var traceId: String? = null
}
