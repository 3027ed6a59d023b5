/*
 * A ConstraintLayout that inflates its own layout and shows an action label above a row of
 * fixed-size boxes, one character per box. setNumberText resizes the box container to the string's
 * length by removing boxes from the front or appending new ones at the end. It then writes the
 * characters left to right. A blank string keeps the current boxes and shows "-" in each one.
 * setActionText hides the label when its text is null or blank.
 */
package com.brisazo.vision.vsnapp.support.douyin.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import kotlinx.android.synthetic.main.widget_examine_stock_block_view.view.*

/**
 * 该View只用于展示文字信息，不处理事件
 */
class ExamineStockBlockView @JvmOverloads constructor(
        mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : ConstraintLayout(mContext, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(mContext).inflate(R.layout.widget_examine_stock_block_view, this)
    }

    /**
     * 创建一个具有指定样式的TextView
     */
    private fun createNumberView(): TextView {
        return TextView(context).also {
            // Each box is a 32dp square. The 4dp value is passed as the left margin, so it spaces
            // each box from the one before it.
            val size = context.dpToPx(32f)
            val marginRight = context.dpToPx(4f)
            it.gravity = Gravity.CENTER
            it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            it.setTextColor(Color.parseColor("#F03030"))
            it.typeface = FontFaces.getDinMediumTypeface(context)
            it.setBackgroundResource(R.drawable.bg_examine_numbers)
            val lp = LayoutParams(size, size)
            lp.setMargins(marginRight, 0, 0, 0)
            it.layoutParams = lp
        }
    }

    /**
     * 重置数字显示为默认的分隔符
     */
    private fun resetNumberViews() {
        // Every child is cast to TextView, so the container must hold only such views. The number
        // of boxes stays the same here.
        ll_examine_numbers_container.children.forEach {
            (it as TextView).text = "-"
        }
    }

    fun setActionText(content: String?) {
        tv_examine_action.text = content
        setVisible(tv_examine_action, content.isNullOrBlank().not())
    }

    fun setNumberText(text: String) {
        var startIndex = 0
        val availableCount = text.length
        val viewCount = ll_examine_numbers_container.childCount
        if (text.isBlank()) {
            resetNumberViews()
        } else {
            when {
                // Example: with 5 boxes and text "123", two views are removed from index 0, which
                // leaves 3.
                viewCount > availableCount -> {
                    (0 until Math.abs(viewCount - availableCount)).forEach { _ ->
                        ll_examine_numbers_container.removeViewAt(0)
                    }
                }

                // Example: with 1 box and text "1234", three new boxes are appended after the
                // existing one.
                viewCount < availableCount -> {
                    (0 until Math.abs(viewCount - availableCount)).forEach { _ ->
                        ll_examine_numbers_container.addView(createNumberView())
                    }
                }
                else -> {
                    //noting to do
                }
            }

            // After resizing, the child count equals the text length, so startIndex runs from 0 to
            // length-1 and each substring takes exactly one character. For "123" the boxes read 1,
            // 2, 3.
            ll_examine_numbers_container.children.forEach {
                val nextIndex = startIndex + 1
                (it as TextView).text = text.substring(startIndex, nextIndex)
                startIndex = nextIndex
            }
        }
    }
}
