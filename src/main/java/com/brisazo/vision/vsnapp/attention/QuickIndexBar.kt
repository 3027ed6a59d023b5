/*
 * Vertical index bar that draws its labels in equal-height rows and reports which label a finger
 * is on. onSizeChanged sets the row height, and setLetters swaps the labels and offsets them so a
 * shorter list sits centred. onTouchEvent maps touch y to a row, and onDraw paints each label,
 * tinting the selected one and drawing an enlarged copy to the left of the touched row.
 */
package com.brisazo.vision.vsnapp.attention

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R

class QuickIndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var onLetterChangeListener: OnLetterChangeListener? = null

    private val paint = Paint()
    private var letters = listOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", " ")
    private var selectedIndex = -1
    private var itemHeight = 0f
    private val textHeight: Float
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    /**
     * Number of rows short of the default 28 labels; half of it, in row heights, is added to every
     * y so the labels stay centred.
     */
    private var letterOffset = 0
    private var touchY = -1f
    private var highlightPaint: Paint? = null//高亮状态下的画笔

    interface OnLetterChangeListener {
        fun onLetterSelected(letter: String)
        fun onTouchUp()
    }

    init {
        paint.textSize = DensityUtils.spToPx(context, 14f)
        paint.isAntiAlias = true
        val metrics = paint.fontMetrics
        // Line height of the 14sp text, rounded up; it centres baselines in rows and sets the
        // highlight text to twice this height.
        textHeight = Math.ceil((metrics.descent - metrics.ascent).toDouble()).toFloat()
        highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        highlightPaint?.textSize = textHeight * 2
        highlightPaint?.color = resources.getColor(R.color.color_454545)
        touchY = -1f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val totalSize = letters.size
        for (i in 0 until totalSize) {
            //根据文字宽度，算出起始的x位置
            val text = letters[i]
            var tw = paint.measureText(text)
            val x = viewWidth / 2 - tw / 2
            // The baseline centres the text in its row, then shifts the row down. Example: height
            // 560 with 28 labels gives itemHeight 20; after setLetters with 20 labels the offset
            // is 8, so every label moves down 80px and the 400px block is centred.
            val y = itemHeight/2 + textHeight/2 + i * itemHeight + letterOffset*itemHeight/2

            if (selectedIndex == i) {
                paint.color = Color.parseColor("#ff933e")
            } else {
                paint.color = Color.parseColor("#454545")
            }
            // touchY is 0f after a release and -1f before any touch, so neither case draws an
            // enlarged label here.
            if (touchY != 0f && touchY >= i * itemHeight && touchY < (i + 1) * itemHeight) {
                canvas.drawText(text, x - 50, y, highlightPaint!!)
            }
            canvas.drawText(text, x + 50, y, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        // Row height comes from the label count at sizing time; setLetters leaves it unchanged,
        // which is what the offset-based centring relies on.
        itemHeight = viewHeight * 1.0f / letters.size
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The centring offset is removed before dividing: y=95 with offset 8 and
                // itemHeight 20 gives (95-80)/20 = 0.75, which is row 0.
                touchY = event.y - letterOffset*itemHeight/2
                selectedIndex = (touchY / itemHeight).toInt()
                if (selectedIndex in 0..(letters.size - 1)) {
                    onLetterChangeListener?.onLetterSelected(letters[selectedIndex])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndex = -1
                onLetterChangeListener?.onTouchUp()
                touchY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                val newSelectedIndex = ((event.y - letterOffset*itemHeight/2) / itemHeight).toInt()
                selectedIndex = newSelectedIndex
                if (selectedIndex in 0..(letters.size - 1)) {
                    onLetterChangeListener?.onLetterSelected(letters[selectedIndex])
                }
            }
        }
        invalidate()
        return true
    }

    fun setLetters(list: List<String>) {
        letters = list
        letterOffset = 28 - list.size
        invalidate()
    }
}
