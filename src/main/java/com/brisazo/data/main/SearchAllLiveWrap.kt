/*
 * Wraps live anchor results with a hasMore flag, and getItemType returns the stored type string.
 */
package com.brisazo.data.main

import com.brisazo.data.live.NLiveAnchor

class SearchAllLiveWrap(
    val hasMore: Boolean,
    val data: MutableList<NLiveAnchor>,
    val type: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
