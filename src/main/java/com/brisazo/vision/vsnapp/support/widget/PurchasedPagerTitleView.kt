/*
 * Builds one tab title for a pager indicator from the tab at position index in list. It wires a
 * click callback and swaps the style when the selection changes. The selection callbacks restyle
 * title_tv and show or hide indicator_view. The scroll-progress callbacks do nothing, so the style
 * changes at once rather than fading with the swipe.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue

import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

import kotlinx.android.synthetic.main.coupon_pager_title_layout.view.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.jetbrains.anko.singleLine

/**
 * The only constructor takes custom arguments, so the view is built in code. index must be a valid
 * position in list, or the lookup throws.
 */
@SuppressLint("ViewConstructor")
class PurchasedPagerTitleView(context: Context,index: Int,list: List<SimpleTabItem>) : CommonPagerTitleView(context) {
    var onTitleClickListener : (()->Unit)? = null

    init {
        setContentView(R.layout.coupon_pager_title_layout)
        title_tv.text = list[index].name
        title_tv.setSingleLine(true)
        // Only taps on title_tv reach onTitleClickListener, and they do nothing while it is null.
        title_tv.setOnClickListener {
            onTitleClickListener?.invoke()
        }
        // onSelected sets the default typeface and #666666 and hides indicator_view. onDeselected
        // sets the custom font and #333333 and shows it. Both use 15dp, so only the typeface, the
        // colour and the indicator differ between the two states.
        setOnPagerTitleChangeListener(object : OnPagerTitleChangeListener{
            override fun onSelected(index: Int, totalCount: Int) {
                title_tv.typeface = Typeface.defaultFromStyle(0)
                title_tv.setTextColor(Color.parseColor("#666666"))
                title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                indicator_view.hide()
            }

            override fun onEnter(
                index: Int,
                totalCount: Int,
                leavePercent: Float,
                leftToRight: Boolean
            ) {

            }

            override fun onDeselected(index: Int, totalCount: Int) {
                title_tv.typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                title_tv.setTextColor(Color.parseColor("#333333"))
                title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                indicator_view.show()
            }

            override fun onLeave(
                index: Int,
                totalCount: Int,
                enterPercent: Float,
                leftToRight: Boolean
            ) {

            }
        })
    }

}
