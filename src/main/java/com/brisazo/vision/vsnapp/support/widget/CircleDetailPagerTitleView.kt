package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Tab title of the circle and topic detail pages: the tab name, an optional count after it (the
 * rating count of the circle's "appraise" tab) and a red dot for new content.
 */
class CircleDetailPagerTitleView(context: Context, index: Int, list: List<SimpleTabItem>, count: Int?) :
    CommonPagerTitleView(context) {

    private var onTitleClickListener: (() -> Unit)? = null
    private val titleView: TextView
    private val redDot: View

    init {
        setContentView(R.layout.circle_detail_pager_title_layout)
        titleView = findViewById(R.id.tv_circle_tab_title)
        redDot = findViewById(R.id.v_circle_tab_red_dot)
        val indicator = findViewById<View>(R.id.v_circle_tab_indicator)
        val countView = findViewById<TextView>(R.id.tv_circle_tab_count)
        val tab = list[index]
        titleView.text = tab.name
        // Only the appraise tab shows its count, and only a positive one.
        val shownCount = count?.takeIf { tab.id == "appraise" && it > 0 }
        countView.setVisible(shownCount != null)
        countView.text = shownCount?.toString() ?: ""
        setOnClickListener { onTitleClickListener?.invoke() }

        onPagerTitleChangeListener = object : OnPagerTitleChangeListener {
            override fun onSelected(index: Int, total: Int) {
                titleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                titleView.setTextColor(Color.parseColor("#333333"))
                indicator.visibility = View.VISIBLE
            }

            override fun onDeselected(index: Int, total: Int) {
                titleView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                titleView.setTextColor(Color.parseColor("#666666"))
                indicator.visibility = View.INVISIBLE
            }

            override fun onLeave(index: Int, total: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onEnter(index: Int, total: Int, leavePercent: Float, leftToRight: Boolean) {
            }
        }
    }

    fun setOnTitleClickListener(listener: () -> Unit) {
        onTitleClickListener = listener
    }

    fun setRedDotVisible(visible: Boolean) {
        redDot.setVisible(visible)
    }
}
