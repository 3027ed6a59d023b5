/*
 * Tab title for the live room strip that, on top of the scaling base class, switches font and size
 * on selection: custom typeface at 17dip when selected, default normal at 15dip otherwise.
 */
package com.brisazo.vision.vsnapp.live.video

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import com.brisazo.vision.customfont.PipConfig
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView

/**
 * fontContext serves only to look up the selected typeface.
 */
class TitleView constructor(private val fontContext: Context, context: Context) :
        ScaleTransitionPagerTitleView(context) {

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        typeface = PipConfig.getTypeface(fontContext)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
    }


    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F)
    }
}
