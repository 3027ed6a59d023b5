/*
 * Per-video progress: milliseconds since the last upload, a finished flag, and a one-time
 * initial-upload flag.
 */
package com.brisazo.vision.vsnapp.playback

import java.util.concurrent.atomic.AtomicBoolean

class VideoTask(
    videoId: Long,
    var watchedMs: Long,
    var finished: Boolean = false,
    val initUploaded: AtomicBoolean = AtomicBoolean(false)
)
