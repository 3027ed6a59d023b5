/*
 * Adapts a HeadLine for a marquee view, showing its title or empty text when null.
 */
package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.main.HeadLine
import com.sunfusheng.marqueeview.IMarqueeItem

class HeadLineMarqueeItem(private val headLine: HeadLine) : IMarqueeItem {
    override fun marqueeMessage(): CharSequence {
        return headLine.title ?: ""
    }
}
