/*
 * Load-more view for paid live results that exposes the keyword and takes a refresh flag with each
 * page, which may be null.
 */
package com.brisazo.vision.vsnapp.search.view

import com.brisazo.data.live.SearchPaidLive
import com.brisazo.vision.vsnapp.common.loadMore.LoadMoreView2

interface PaidLiveListView : LoadMoreView2 {
    val keyword : String?
    fun showPaidLives(refresh: Boolean, liveList : List<SearchPaidLive>?)
}
