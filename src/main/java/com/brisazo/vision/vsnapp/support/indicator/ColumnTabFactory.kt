/*
 * Supplies a pager navigator with the tab count, one title view per index and an optional
 * indicator, together with the TabMetrics sizes.
 */
package com.brisazo.vision.vsnapp.support.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

interface ColumnTabFactory : TabMetrics {
    fun createTitleView(context: Context, index: Int): IPagerTitleView
    fun createIndicator(context: Context): IPagerIndicator?
    val count:Int
}
