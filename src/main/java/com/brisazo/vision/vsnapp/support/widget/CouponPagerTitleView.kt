package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class CouponPagerTitleView(
    context: Context,
    index: Int,
    list: List<SimpleTabItem>
) : CommonPagerTitleView(context) {

    var onTitleClickListener: (() -> Unit)? = null

    init {
        setContentView(R.layout.coupon_pager_title_layout)
        // index must be within list, or an exception is thrown.
        findViewById<TextView>(R.id.title_tv).text = list[index].name
        findViewById<TextView>(R.id.title_tv).setOnClickListener {
            onTitleClickListener?.invoke()
        }
        setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            // Sets the title to the normal typeface and the first color, and hides the indicator.
            override fun onSelected(index: Int, totalCount: Int) {
                findViewById<TextView>(R.id.title_tv).apply {
                    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    setTextColor(Color.parseColor("#999999"))
                }
                findViewById<View>(R.id.indicator_view).hide()
            }

            // Sets the title to the custom font and the second color, and shows the indicator.
            override fun onDeselected(index: Int, totalCount: Int) {
                findViewById<TextView>(R.id.title_tv).apply {
                    typeface = FontFaces.alibabaPuhuitiTypeface(this@CouponPagerTitleView.context)
                    setTextColor(Color.parseColor("#1A1A1A"))
                }
                findViewById<View>(R.id.indicator_view).show()
            }

            // Left empty, so the title does not change partway through a swipe.
            override fun onEnter(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            }

            override fun onLeave(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            }
        })
    }

}
