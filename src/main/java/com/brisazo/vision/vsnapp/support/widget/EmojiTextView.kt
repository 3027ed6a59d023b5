/*
 * Routes every non-empty text given to setText through ExpressionSpanner.buildSpannedText at the
 * current text size; null or empty text goes to the platform unchanged.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belromex.expression.keyboard2.ExpressionSpanner

class EmojiTextView : AppCompatTextView {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    override fun setText(content: CharSequence?, type: BufferType?) {
        if (content == null || content.isEmpty()) {
            super.setText(content, type)
        } else {
            // The caller's buffer type is kept.
            super.setText(ExpressionSpanner.buildSpannedText(context, content, textSize), type)
        }
    }
}
