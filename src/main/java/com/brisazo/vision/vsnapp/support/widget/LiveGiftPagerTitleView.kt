/*
 * Tab title for a MagicIndicator navigator. It inflates a title layout, shows the name of
 * titles[position], and restyles itself as the navigator reports selection changes. Taps on the
 * title are throttled to 500 ms and forwarded to onTitleClickListener. The selected and deselected
 * states use the same typeface and 16dp size, and differ only in the text color string and the
 * call made on indicator_view.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class LiveGiftPagerTitleView(context: Context, position: Int, titles: List<SimpleTabItem>) : CommonPagerTitleView(
    context
) {
    /**
     * Set by the owner after construction; a tap before it is set does nothing.
     */
    var onTitleClickListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.live_gift_pager_title_layout)
        // position must be a valid index into titles.
        findViewById<TextView>(R.id.title_tv).text = titles[position].name
        findViewById<TextView>(R.id.title_tv).setThrottledClick(500){
            onTitleClickListener?.invoke()
        }
        setOnPagerTitleChangeListener(object : OnPagerTitleChangeListener {
            // Scroll progress is ignored, so styling changes only when a tab is fully selected or
            // deselected.
            override fun onEnter(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean){
            }

            override fun onSelected(index: Int, totalCount: Int) {
                findViewById<TextView>(R.id.title_tv).typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                findViewById<TextView>(R.id.title_tv).setTextColor(Color.parseColor("#55ffffff") )
                findViewById<TextView>(R.id.title_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
                findViewById<View>(R.id.indicator_view).setVisible()
            }

            override fun onLeave(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean){
            }

            // Restores the other text color and calls show on the indicator, where onSelected
            // calls setVisible.
            override fun onDeselected(index: Int, totalCount: Int) {
                findViewById<TextView>(R.id.title_tv).typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                findViewById<TextView>(R.id.title_tv).setTextColor(Color.parseColor("#ffffff") )
                findViewById<TextView>(R.id.title_tv).setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
                findViewById<View>(R.id.indicator_view).show()
            }
        })
    }
}
