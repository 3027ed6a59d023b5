/*
 * Wraps paid live results with a hasMore flag, and getItemType returns the constructor's type
 * string.
 */
package com.brisazo.data.main

import com.brisazo.data.live.SearchPaidLive

class SearchAllPaidLiveWrap(
    val hasMore: Boolean,
    val data: MutableList<SearchPaidLive>,
    val type: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
