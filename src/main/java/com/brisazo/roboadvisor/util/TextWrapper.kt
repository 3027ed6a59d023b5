/*
 * Wraps chart label text into at most maxLines lines, measuring pixel width with a Paint built
 * from textSize and typeface. Each line starts from an estimated character count, grows while the
 * measured width leaves room, and ends early just after an embedded newline. The last line loses
 * indent pixels, and text past maxLines is dropped.
 */
package com.brisazo.roboadvisor.util

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

/**
 * antechart 文字换行处理
 */
object TextWrapper {

    /**
     * @param originText1 需要换行的文案
     * @param textSize 单个文字的长度
     * @param width 每行显示的最大宽度
     * @param maxLines 一共换几行
     * @param indent 缩进空格
     * @return 换行后的文案，以"\n"表示换行
     */
    fun wrapText(
        originText1: String,
        textSize: Float,
        width: Int,
        maxLines: Int = 1,
        indent: Int = 0,
        typeface: Typeface? = null
    ): String {
        // Each character is estimated at textSize wide: 10 characters at size 12 with width 100
        // and maxLines 2 give 120 < 200, so the text is returned unchanged.
        if (originText1.length * textSize + indent < width * maxLines && (maxLines <= 1 || originText1.indexOf("\n") < 0)) {
            return originText1
        }
        val textPaint = Paint().apply {
            this.textSize = textSize
            if (typeface != null) {
                this.typeface = typeface
            }
        }
        val retList = mutableListOf<String>()
        // Any Throwable silently ends the loop; the lines gathered so far are still returned.
        try {
            var tag = 0
            var lastIndex = 0
            while (tag < maxLines) {
                // 计算每行显示文字的长度
                val contentWidth = if (tag == maxLines - 1) width - indent else width
                val maxTextLength = (contentWidth / textSize).toInt()
                // A width narrower than one character ends wrapping; on the first line this means
                // the input is returned.
                if (maxTextLength == 0) {
                    break
                }
                var nextIndex = (lastIndex + maxTextLength).coerceAtMost(originText1.length)
                var line = ""
                var result = true
                while (true) {
                    if (result) {
                        line = originText1.substring(lastIndex, nextIndex)
                        if (line.indexOf("\n") >= 0) {
                            // 换行符找到的情况下，跳过换行符，从文字后面开始计算
                            nextIndex = lastIndex + line.indexOf("\n") + 1
                            break
                        }
                        // 测量文字实际宽度，如果未铺满则继续添加文字，直到超出可用宽度
                        val bounds = Rect()
                        textPaint.getTextBounds(line, 0, line.length, bounds)
                        // Growth stops about one character short of contentWidth, or at the end of
                        // the text.
                        if (nextIndex < originText1.length && bounds.width() < contentWidth - textPaint.textSize) {
                            ++nextIndex
                            result = true
                            continue
                        }
                        result = false
                    } else {
                        break
                    }
                }
                if (nextIndex == originText1.length) {
                    // 已到达文末下标
                    retList.add(line)
                    break
                }
                // This applies only when measuring stopped rather than a newline. A line of narrow
                // glyphs longer than 1.9 × maxTextLength is cut: with maxTextLength 10 and 25
                // characters, 6 are trimmed, leaving 19 plus a newline.
                val extraLength = if (!result) {
                    // 超出 maxTextLength * 1.9 个字符的部分截掉，该行以换行符结尾
                    nextIndex - lastIndex - (maxTextLength * 1.9).toInt()
                } else {
                    0
                }
                if (extraLength > 0) {
                    nextIndex -= extraLength
                    retList.add(originText1.substring(lastIndex, nextIndex) + "\n")
                } else {
                    retList.add(originText1.substring(lastIndex, nextIndex))
                }
                lastIndex = nextIndex
                ++tag
            }
        } catch (t: Throwable) {
        }
        if (retList.isNotEmpty()) {
            var result = retList.joinToString("")
            // Removes the one trailing newline that a cut or an embedded break left on the last
            // piece.
            if (result.endsWith("\n")) {
                result = result.substring(0, result.length - 1)
            }
            return result
        } else {
            return originText1
        }
    }
}
