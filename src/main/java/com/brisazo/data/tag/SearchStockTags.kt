/*
 * Pairs optional stock and sector tag lists; either list may be null.
 */
package com.brisazo.data.tag

data class SearchStockTags(
    val stockList: List<NewTag>? = null,
    val sectorList: List<NewTag>? = null
)
