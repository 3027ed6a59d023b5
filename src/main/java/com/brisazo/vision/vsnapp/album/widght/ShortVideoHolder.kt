package com.brisazo.vision.vsnapp.album.widght

import com.brisazo.data.video.ShortVideo

/**
 * Process-wide list of short videos; the setter is private, so other classes can only read it.
 */
object ShortVideoHolder{
    var shortVideos: List<ShortVideo> = ArrayList()
        private set
}
