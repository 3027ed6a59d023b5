/*
 * Builds one tab title for the paid-live category indicator from the category at index, inside a
 * fixed layout whose edge spacers mark the first and last tabs. Taps on the title text go to
 * onTitleClickListener. The pager-title listener swaps the text font, text colour and background
 * when the selection changes.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.widget.FrameLayout
import android.widget.TextView
import com.brisazo.data.live.PaidLiveCategoryData
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * describe:精品直播列表页顶部tab标题
 */
class PaidLivePagerTitleView(context: Context, index: Int, dataList: List<PaidLiveCategoryData>) :
        CommonPagerTitleView(context) {

    /**
     * Called only for taps on the title text, not on the whole tab; when it is null, taps do
     * nothing.
     */
    var onTitleClickListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.paid_live_pager_title_layout)
        // Spacers appear only on the first tab (left) and the last tab (right); a single tab shows
        // both.
        setVisible(findViewById(R.id.v_left), index == 0)
        setVisible(findViewById(R.id.v_right), index == dataList.size - 1)
        var title = dataList[index].title ?: ""
        val title_tv = R.id.title_tv
        // A title over seven characters is cut to its first seven plus "...", so a ten-character
        // title shows seven characters and the ellipsis; a null title shows as empty.
        findViewById<TextView>(title_tv).text = if (title.length > 7) title.substring(0, 7) + "..." else title
        findViewById<TextView>(title_tv).setOnClickListener {
            onTitleClickListener?.invoke()
        }
        setOnPagerTitleChangeListener(object : OnPagerTitleChangeListener {
            override fun onLeave(index: Int, totalCount: Int, leavePercentLeft: Float, leftToRight: Boolean) {

            }

            override fun onDeselected(index: Int, totalCount: Int) {
                findViewById<TextView>(title_tv).typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                findViewById<TextView>(title_tv).setTextColor(Color.parseColor("#F02F30"))
                findViewById<FrameLayout>(R.id.rl_root_view).setBackgroundResource(R.drawable.shape_bg_paid_live_tab_select)
            }

            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

            }

            override fun onSelected(index: Int, totalCount: Int) {
                findViewById<TextView>(title_tv).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                findViewById<TextView>(title_tv).setTextColor(Color.parseColor("#666666"))
                findViewById<FrameLayout>(R.id.rl_root_view).setBackgroundResource(R.drawable.shape_bg_paid_live_tab_normal)
            }
        })
    }
}
