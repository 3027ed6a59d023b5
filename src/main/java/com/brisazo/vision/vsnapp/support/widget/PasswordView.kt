/*
 * Draws a row of six square cells and fills one dot for each digit entered, holding at most six
 * digits in a StringBuilder. Digits are added or removed only through inputKey. Each real change
 * passes the full current text to onPasswordChangedListener and asks for a redraw. clearPassword
 * empties the text and redraws without notifying the listener. Colours and sizes are read once
 * from styleable attributes into two Paint objects, which onDraw reuses on every pass.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.brisazo.vision.vsnapp.R

class PasswordView : View {

    private var dotColor = Color.BLACK
    private var lineColor = Color.BLACK
    private var lineWidth = 3f
    private var dotSize = 30f

    private var password: StringBuilder = StringBuilder()
    private val bounds = RectF()
    private var cellSize = 0f

    private val linePaint = Paint()
    private val dotPaint = Paint()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {

        // The numbers 0 to 3 are positions in the R.styleable.PasswordView array, so they follow
        // the order in which it declares its attributes. Absent attributes fall back to black, a
        // 3px line and a 30px dot.
        context.obtainStyledAttributes(attrs, R.styleable.PasswordView).apply {
            dotColor = getColor(0, Color.BLACK)
            lineColor = getColor(2, Color.BLACK)
            lineWidth = getDimension(3, 3f)
            dotSize = getDimension(1, 30f)
            recycle()
        }
        linePaint.apply {
            color = lineColor
            isAntiAlias = true // 抗锯齿
            strokeWidth = lineWidth // 线的宽度
            style = Paint.Style.STROKE // 不填充
        }
        dotPaint.apply {
            color = dotColor
            isAntiAlias = true // 抗锯齿
            style = Paint.Style.FILL // 填充
        }
    }

    fun clearPassword() {
        password.clear()
        invalidate()
    }

    /**
     * A non-negative key is appended only while fewer than six digits are held, and any negative
     * key removes the last digit. A digit at six, or a delete on empty, changes nothing and fires
     * no listener.
     */
    fun inputKey(key: Int) {
        if (key >= 0 && password.length < 6) {
            password.append(key)
            onPasswordChangedListener?.onPasswordChanged(password.toString())
            invalidate()
        } else if (key < 0 && password.isNotEmpty()) {
            password.deleteCharAt(password.length - 1)
            onPasswordChangedListener?.onPasswordChanged(password.toString())
            invalidate()
        }
    }

    fun getInputPassword(): String {
        return password.toString()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Before layout the width is zero, which would make every cell zero in size.
        if (width == 0) return

        // 先画外框，然后进行等分
        cellSize = width / 6f
        // The cells take their height from the width, not from the view's height. With width 600,
        // cellSize is 100 and the box is 600 by 100.
        bounds.set(0f, 0f, width.toFloat(), cellSize) // 画圆角矩形

        canvas?.drawRoundRect(bounds, 8f, 8f, linePaint)
        // 画五条线进行6等分
        for (i in 1..5) {
            canvas?.drawLine(i * cellSize, 0f, i * cellSize, cellSize, linePaint)
        }

        // 绘制当前密码
        for (i in 0 until password.length) {
            // Dot i is centred in cell i. With cellSize 100, the second dot sits at (150, 50).
            canvas?.drawCircle(i * cellSize + cellSize / 2f, cellSize / 2f, dotSize / 2f, dotPaint)
        }
    }

    var onPasswordChangedListener: OnPasswordChangedListener? = null

    interface OnPasswordChangedListener {
        fun onPasswordChanged(password: String)
    }
}
