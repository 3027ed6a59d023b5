/*
 * Adapts a ColumnTabFactory to CommonNavigatorAdapter and hands it the count, the indicator and
 * each title view. Until setTabFactory is called, the count is zero and no indicator is created.
 * Any title view requested before then falls back to a plain ScaleTransitionPagerTitleView.
 */
package com.brisazo.vision.vsnapp.support.indicator

import android.content.Context
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

open class TabNavigatorAdapter : CommonNavigatorAdapter() {

    private var tabFactory: ColumnTabFactory? = null

    override fun getCount(): Int = tabFactory?.count ?: 0

    override fun getIndicator(context: Context): IPagerIndicator? = tabFactory?.createIndicator(context)

    override fun getTitleView(
        context: Context, index: Int
    ): IPagerTitleView = tabFactory?.createTitleView(context, index) ?: createDefaultTitleView(context)

    private fun createDefaultTitleView(context: Context): IPagerTitleView = ScaleTransitionPagerTitleView(context)

    /**
     * Only swaps the reference; it does not notify the navigator that data changed.
     */
    fun setTabFactory(tabFactory: ColumnTabFactory) {
        this.tabFactory = tabFactory
    }

}
