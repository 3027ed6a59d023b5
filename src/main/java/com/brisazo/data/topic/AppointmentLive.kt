/*
 * Describes one scheduled live session with nullable details and a follow state, and reports
 * whether it has been tracked as shown through ITrackShow.
 */
package com.brisazo.data.topic

import com.brisazo.data.user.ITrackShow

class AppointmentLive(
    val id: Int? = null,
    val watchCount: Int? = null,

    val cover: String? = null,

    val title: String? = null,
    val description: String? = null,
    val liveStatus: Int? = null,
    val startTime: String? = null,
    val userId: String? = null,
    val jumpUrl: String? = null,
    var isFollowed: Boolean? = false,
) : ITrackShow {

    /**
     * True only when title, cover and description are all null or empty; a whitespace-only cover
     * also counts as empty.
     */
    fun isEmpty() = title.isNullOrEmpty() && cover.isNullOrBlank() && description.isNullOrEmpty()

    override var isTrackShown: Boolean = false

}
