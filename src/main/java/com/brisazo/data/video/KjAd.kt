/*
 * List item with fixed type code 16, data type "kjAd" and no last time.
 */
package com.brisazo.data.video

import com.brisazo.data.IVideoItem

class KjAd: IVideoItem {
    override val itemType: Int
        get() = 16

    override val lastTime: Long?
        get() = null

    override val theDataType: String?
        get() = "kjAd"
}
