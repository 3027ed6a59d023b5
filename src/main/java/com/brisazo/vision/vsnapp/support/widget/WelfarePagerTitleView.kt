/*
 * Tab title for a magic-indicator navigator, built from the entry at index in list; list[index]
 * throws if index is outside the list. The title is single-line, the left view is visible only
 * when the list holds exactly one tab, and taps are throttled to 500 ms before calling
 * onTitleClickListener. The title change listener restyles the text and indicator whenever this
 * tab's selection state changes.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import com.brisazo.data.circle.WelfareTabData
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setThrottleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import kotlinx.android.synthetic.main.welfare_pager_title_layout.view.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.singleLine

class WelfarePagerTitleView(context: Context, index: Int, list: List<WelfareTabData>) : CommonPagerTitleView(context) {

    var onTitleClickListener: (() -> Unit)? = null

    init {
        // 初始化
        setContentView(R.layout.welfare_pager_title_layout)
        val isSingleWelfare = list.size == 1
        title_tv.text = list[index].name
        title_tv.setSingleLine(true)
        left_view.setVisible(isSingleWelfare)
        title_tv.setThrottleClick(500) {
            onTitleClickListener?.invoke()
        }

        // onSelected applies the normal typeface and #666666 and hides the indicator. onDeselected
        // applies the custom font and #333333 and shows the indicator unless there is only one
        // tab.
        onPagerTitleChangeListener = object : OnPagerTitleChangeListener {
            override fun onSelected(index: Int, total: Int) {
                title_tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                title_tv.setTextColor(Color.parseColor("#666666"))
                indicator_view.hideView()
            }

            // The scroll-progress callbacks are empty, so styling changes only on full select or
            // deselect, never partway through a swipe.
            override fun onLeave(index: Int, total: Int, enterPercent: Float, leftToRight: Boolean) {
            }

            override fun onDeselected(index: Int, total: Int) {
                title_tv.typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                title_tv.setTextColor(Color.parseColor("#333333"))
                indicator_view.setVisible(!isSingleWelfare)
            }

            override fun onEnter(index: Int, total: Int, leavePercent: Float, leftToRight: Boolean) {
            }
        }
    }
}
