/*
 * Turns text into a SpannableStringBuilder where each regex match that maps to a resource-backed
 * expression is overlaid with an image sized to the text. Only a ResExpression with a resId other
 * than -1 gets a span; other matches stay plain text. Bitmaps sit in two weak-reference caches,
 * originals by resId and scaled copies by resId plus text size, so the garbage collector may clear
 * them and force a re-decode.
 */
package com.belromex.expression.keyboard2

import android.content.Context
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.belromex.expression.data.Expression
import com.belromex.expression.data.ResExpression
import com.belromex.expression.widget.EmojiImageSpan
import java.lang.ref.WeakReference
import java.util.regex.Pattern

@NBSInstrumented
object ExpressionSpanner {
    /**
     * Matches a bracketed run of word characters or characters in the given range, or a single
     * character from one of the three listed ranges.
     */
    private const val REGEX_EXPRESSION = "\\[([\u4e00-\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]"

    private val EXPRESSION_PATTERN: Pattern = Pattern.compile(REGEX_EXPRESSION)

    // res cache
    private val resBitmapCache: MutableMap<Int, WeakReference<Bitmap>> = mutableMapOf()
    private val scaledBitmapCache: MutableMap<String, WeakReference<Bitmap>> = mutableMapOf()

    fun buildSpannedText(context: Context, text: CharSequence, textSize: Float): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(text)
        val matcher = EXPRESSION_PATTERN.matcher(text)
        while (matcher.find()) {
            val name = matcher.group()
            if (!name.isNullOrBlank()) {
                val expressions = Expression.getExpressionByName(name)
                val resExpression = expressions.find { it is ResExpression } as? ResExpression
                val resId = resExpression?.resId
                if (resId != null && resId != -1) {
                    val start = matcher.start()
                    // For a four-character match at index 3 the span covers 3 until 7; exclusive
                    // on both ends, so text typed beside it is not absorbed.
                    ssb.setSpan(createImageSpan(resId, context, textSize),
                            start, start + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return ssb
    }

    fun createImageSpan(resId: Int, context: Context, textSize: Float): ImageSpan? {
        // Side length is four thirds of the text size, truncated: 42f gives 56 pixels, used for
        // both width and height.
        val scale = (textSize * 4 / 3).toInt()

        val scaledCacheKey = "${resId}_$textSize"

        var bitmap: Bitmap? = scaledBitmapCache[scaledCacheKey]?.get()
        if (bitmap != null && !bitmap.isRecycled) {
            return EmojiImageSpan(context, bitmap)
        }

        // 原图按 resId 缓存，已回收或未缓存时重新解码
        bitmap = resBitmapCache[resId]?.get()
        if (bitmap == null || bitmap.isRecycled) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, resId)
            resBitmapCache[resId] = WeakReference(bitmap)
        }

        bitmap = Bitmap.createScaledBitmap(bitmap!!, scale, scale, true) // dynamic cache
        scaledBitmapCache[scaledCacheKey] = WeakReference(bitmap)

        return EmojiImageSpan(context, bitmap!!)
    }
}
