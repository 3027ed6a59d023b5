/*
 * Enum of search entry kinds, each with a display label string.
 */
package com.brisazo.vision.vsnapp.search

enum class SearchEntryType(val label: String) {
    INPUT("输入"),
    HOT_SEARCH("热搜"),
    HISTORY_SEARCH("历史搜索")
}
