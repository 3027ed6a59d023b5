/*
 * Returns one pixel width per title, in the same order as the titles. Each width is the widest
 * line of a possibly multi-line title, measured at 14dp text size, floored at a minimum and
 * widened by padding and icon space.
 */
package com.brisazo.roboadvisor.viewholder

import android.content.Context
import android.graphics.Paint
import com.brisazo.vision.ktx.dpToPx
import kotlin.math.max

/**
 * 测量所有标题换行后的实际最大宽度，并加上间距和图标占位宽度
 */
fun measureTitleWidths(context: Context, titles: List<String>): IntArray {
    val paint = Paint().apply {
        textSize = context.dpToPx(14F).toFloat()
    }

    val horizontalPadding = context.dpToPx(8F) // 左右padding 8dp
    val iconWidth = context.dpToPx(30F)       // icon占位
    val minWidth = context.dpToPx(50F)       // 最小宽度保护

    return titles.map { title ->
        val lines = title.split("\n")
        val maxLineWidth = lines.maxOf { paint.measureText(it) }
        // For example, at density 1 a 20px line is raised to 50, giving 50 + 8 + 30 = 88.
        val rawWidth = max(maxLineWidth, minWidth.toFloat()) + horizontalPadding + iconWidth
        rawWidth.toInt()
    }.toIntArray()
}
