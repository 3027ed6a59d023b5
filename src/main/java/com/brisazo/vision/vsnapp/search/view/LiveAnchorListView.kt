/*
 * Load-more view for live anchor results that exposes the search keyword and takes a refresh flag
 * with each page, which may be null.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface LiveAnchorListView : LoadMoreView2 {
    val keyword : String?
    fun showLiveAnchors(refresh: Boolean, lives : List<NLiveAnchor>?)
}
