package com.brisazo.vision.vsnapp.support.widget

import com.brisazo.data.main.HeadLine
import com.sunfusheng.marqueeview.IMarqueeItem

/**
 * A head line as a line of the rolling marquee: its title.
 */
class HeadLineMarquee(val headLine: HeadLine) : IMarqueeItem {
    override fun marqueeMessage(): CharSequence = headLine.title ?: ""
}

/**
 * The host of a HeadLineView that wants to hear of its head lines; HeadLineView keeps it weakly.
 */
interface HeadLineExposureListener
