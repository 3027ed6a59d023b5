/*
 * A text view that reports extra measured width when its width is bounded by an upper limit.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 斜体view
 */
class ItalicTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                                               defStyle: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only AT_MOST is widened, so 100px becomes 120px; EXACTLY and UNSPECIFIED keep the size
        // from super.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            setMeasuredDimension((measuredWidth * 1.2f).toInt(), measuredHeight)
        }
    }
}
