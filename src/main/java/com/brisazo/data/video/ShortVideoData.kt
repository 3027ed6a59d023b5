/*
 * Wraps a short-video list and traceId whose getters turn null into empty values.
 */
package com.brisazo.data.video

class ShortVideoData{
    var list: List<ShortVideo>? = null
        get() = field ?: emptyList()
    var traceId: String? = null
        get() = field ?: ""
        private set

}
