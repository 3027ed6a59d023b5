/*
 * Holds the fixed string ids for the search tabs, each exposed through a getter over a private
 * value. Callers get the ids from here rather than writing string literals, so tabs can be matched
 * consistently by id.
 */
package com.brisazo.vision.vsnapp.search

internal object SearchTabIds {
    private val stockTabId = "tabStock"

    fun getStockTabId(): String = stockTabId

    private val albumTabId = "tabAlbum"

    fun getAlbumTabId(): String = albumTabId

    private val allTabId = "tabAll"

    fun getAllTabId(): String = allTabId
    private val pointTabId = "tabPoint"

    fun getPointTabId(): String = pointTabId

    private val liveTabId = "tabLive"

    fun getLiveTabId(): String = liveTabId

    private val topicTabId = "tabTopic"

    fun getTopicTabId(): String = topicTabId

    private val articleTabId = "tabArticle"

    fun getArticleTabId(): String = articleTabId

    private val userTabId = "tabUser"

    fun getUserTabId(): String = userTabId

    private val videoTabId = "tabVideo"

    fun getVideoTabId(): String = videoTabId
}
