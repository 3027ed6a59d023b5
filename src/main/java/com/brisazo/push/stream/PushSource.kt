package com.brisazo.push.stream

import com.brisazo.push.PushType

/**
 * Contract for any object that can supply audio/video data to a push stream.
 */
interface PushSource {
    /** Whether this source feeds from the camera or screen content. */
    val source: PushType
}
