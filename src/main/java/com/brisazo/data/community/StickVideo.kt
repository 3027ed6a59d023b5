/*
 * Holds a video entry with authorUid, mark, and start and end times kept as strings.
 */
package com.brisazo.data.community

data class StickVideo(
    var authorUid: String,
    var endAt: String,
    var id: Int,
    var mark: String,
    var startAt: String
)
