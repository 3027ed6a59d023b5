/*
 * Callback used to clear the current search or supply a new keyword.
 */
package com.brisazo.vision.vsnapp.search

interface SearchKeywordListener {
    fun clearSearch()
    fun setKeyword(keyword: String)
}
