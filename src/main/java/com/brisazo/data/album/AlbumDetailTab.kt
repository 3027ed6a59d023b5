/*
 * Plain data holder pairing a tab id and name with an optional count that defaults to null.
 */
package com.brisazo.data.album

data class AlbumDetailTab(
    var tabId: Int,
    var name: String,
    var count: Int? = null
)
