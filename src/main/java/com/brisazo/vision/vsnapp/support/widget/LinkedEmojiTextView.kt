/*
 * LinkTextView variant that sends every non-empty text through ExpressionSpanner at the current
 * text size. The parent then applies its link handling and ellipsizing to the result, and null or
 * empty text goes straight to the parent unchanged.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import com.belromex.expression.keyboard2.ExpressionSpanner

class LinkedEmojiTextView :LinkTextView{

    constructor(context: Context, attributeSet: AttributeSet?) : this(context,attributeSet,android.R.attr.textViewStyle)

    constructor(context: Context, attributeSet: AttributeSet?, styleId: Int):super(context, attributeSet, styleId)

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text == null || text.isEmpty()) {
            super.setText(text, type)
            return
        }
        val buildSpannedText = ExpressionSpanner.buildSpannedText(context,text,textSize)
        super.setText(buildSpannedText, type)
    }
}
