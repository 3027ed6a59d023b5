/*
 * Keeps stock results as a read-only List, unlike the album wrap's MutableList, and returns the
 * given type.
 */
package com.brisazo.data.main

import com.brisazo.data.VisionStock

class SearchAllStockWrap(
    val hasMore: Boolean,
    val data: List<VisionStock>,
    val type: String
) : SearchAllInterface{
    override fun getItemType(): String? = type
}
