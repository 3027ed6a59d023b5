/*
 * Pager title view that changes font with selection: selected titles get the custom face FontFaces
 * supplies, and deselected ones return to the default normal typeface.
 */
package com.brisazo.vision.vsnapp.anchor

import android.content.Context
import android.graphics.Typeface
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView

class TitleTypefaceView(private val fontContext: Context, context: Context, keepPadding: Boolean) :
        ScaleTransitionPagerTitleView(context, keepPadding) {

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        // The face is loaded through fontContext, which can differ from the view's own context.
        typeface = FontFaces.getAlibabaPuhuitiTypeface(fontContext)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }

}
