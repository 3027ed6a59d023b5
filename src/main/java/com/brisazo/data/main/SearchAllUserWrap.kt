/*
 * Carries user results with both hasMore and traceId, and getItemType returns the type string.
 */
package com.brisazo.data.main

class SearchAllUserWrap(
    val hasMore: Boolean,
    val data: MutableList<FollowAnchorInfo>,
    val type: String,
    val traceId: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
