/*
 * Holds a column's id, titles, cover and jump URL, plus the ITrackShow flag.
 */
package com.brisazo.data.square

import com.brisazo.data.user.ITrackShow

data class HotColumn(
    val id:Int,

    val title: String?,

    val subTitle: String?,

    val cover: String?,

    val jumpUrl: String?
): ITrackShow {
    /**
     * This field is declared in the body, so data-class equals and copy ignore it; it starts
     * false.
     */
    private var _isTrackShown: Boolean = false

    override var isTrackShown: Boolean
        get() = _isTrackShown
        set(value) {
            _isTrackShown = value
        }
}
