package com.brisazo.vision.vsnapp.album.widght

import com.brisazo.data.video.ShortVideo

/**
 * Process-wide list of short videos; the setter is private, so other classes change it only in
 * place.
 */
object ShortVideoHolder{
    var shortVideos: MutableList<ShortVideo> = ArrayList()
        private set
}
