package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 * The tab line of the column and anchor home pages. Their first and last titles carry the row's
 * head and tail padding inside their own width; the line is measured without it, so it stays
 * centred on the title text and not on the padded view.
 */
class VisionLinePagerIndicator(context: Context) : LinePagerIndicator(context) {

    private var headOrTailPadding = 0

    fun setHeadOrTailPadding(padding: Int) {
        headOrTailPadding = padding
    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        if (headOrTailPadding == 0 || dataList.isEmpty()) {
            super.onPositionDataProvide(dataList)
            return
        }
        val adjusted = dataList.map { data ->
            PositionData().apply {
                mLeft = data.mLeft
                mTop = data.mTop
                mRight = data.mRight
                mBottom = data.mBottom
                mContentLeft = data.mContentLeft
                mContentTop = data.mContentTop
                mContentRight = data.mContentRight
                mContentBottom = data.mContentBottom
            }
        }
        adjusted.first().mLeft += headOrTailPadding
        adjusted.last().mRight -= headOrTailPadding
        super.onPositionDataProvide(adjusted)
    }
}
