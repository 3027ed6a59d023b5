/*
 * Holds a themed live event's title, cover, headImg, start and end times, and two boolean flags.
 */
package com.brisazo.data.live

data class ThemeLive(
        var id: String,
        var title: String?,
        var cover: String?,
        var description: String?,
        var headImg: String?,
        var immediatelyStart: Boolean,
        var startAt: String?,
        var endAt: String?,
        var isDeleted: Boolean
)
