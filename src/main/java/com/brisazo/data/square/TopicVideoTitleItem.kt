/*
 * Wraps a MainSelect as a list item of type 4 that reports no last time and no data type.
 */
package com.brisazo.data.square

import com.brisazo.data.IVideoItem
import com.brisazo.data.main.MainSelect

/**
 * 选择专题
 */
class TopicVideoTitleItem(val select: MainSelect) : IVideoItem {
    override val itemType: Int
        get() = 4
    override val lastTime: Long?
        get() = null
    override val theDataType: String?
        get() = null
}
