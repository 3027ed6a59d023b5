/*
 * Pairs a nullable list of History entries with a nullable Pager.
 */
package com.brisazo.data.video

data class PlayHistory(
    var list:List<History>?,
    var pager:Pager?
)
