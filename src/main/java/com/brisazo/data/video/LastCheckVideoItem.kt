/*
 * An item in the feed with the fixed item type 7 and no time or data type.
 */
package com.brisazo.data.video

import com.brisazo.data.IVideoItem

/**
 * @describe 资讯流页-看到这里了
 */
class LastCheckVideoItem : IVideoItem {
    override val itemType: Int
        get() = 7
    override val lastTime: Long?
        get() = null
    override val theDataType: String?
        get() = null
}
