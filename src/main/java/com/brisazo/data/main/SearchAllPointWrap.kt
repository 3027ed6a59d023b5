/*
 * Wraps NewComment results with a hasMore flag, and getItemType returns the constructor's type
 * string.
 */
package com.brisazo.data.main

import com.brisazo.data.user.NewComment

class SearchAllPointWrap(
    val hasMore: Boolean,
    val data: MutableList<NewComment>,
    val type: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
