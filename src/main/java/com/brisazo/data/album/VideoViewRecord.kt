/*
 * Pairs a video id and duration with an optional status that defaults to null.
 */
package com.brisazo.data.album

class VideoViewRecord(
    var videoId: Int,
    var status: String? = null,
    var duration: Int
)
