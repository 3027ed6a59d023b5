/*
 * Provides the tab title cell for the time-range navigator. It inflates a layout holding one text
 * view, adds 4dp side margins, and marks the current tab by setting that view's selected state
 * whenever the navigator calls onSelected or onDeselected.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.DensityUtils

class SimplePagerTitleView(context: Context, context1: Context) :
    net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView(context1) {
    private val titleView: TextView

    init {
        setContentView(R.layout.widget_tag_simple_page_title)
        titleView = findViewById(R.id.tv_tag_page_title)
        // The first context is used only to convert 4dp to pixels; the second context goes to the
        // parent view.
        val hPadding = DensityUtils.dp2px(context, 4F).toInt()
        val layoutParams =
            titleView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            hPadding,
            0,
            hPadding,
            0
        )
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView.isSelected = false
    }

    override fun onSelected(index: Int, totalCount: Int) {
        titleView.isSelected = true
    }

    fun setText(titleText: String) {
        titleView.text = titleText
    }
}
