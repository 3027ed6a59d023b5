package com.brisazo.vision.vsnapp.chat.groupchat.widght

import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.EditText
import com.belromex.expression.data.Expression
import com.belromex.expression.keyboard2.ExpressionSpanner
import java.util.regex.Pattern

/**
 * 对应 [android.widget.EditText] 的 使用 [android.text.InputFilter] 用于监听文本变化 <br/>
 * 本方法实现添加表情时会考虑表情字符长度对最大输入字符的影响
 * 对应光标定位由 EditText 处理，不予处理 <br/>
 *
 * @see [android.text.InputFilter]
 * @see [android.widget.EditText]
 * @see [com.belromex.expression.keyboard2.ExpressionSpanner.buildSpannedText]
 */
class ExpressionInputFilter(private val editText: EditText, private val maxLength: Int, private val callback: ((Int) -> Unit)?) : InputFilter {
    private var usedLength: Int = 0 //已使用字数
    private var emojiCount: Int = 0 //表情数量
    /**
     * Matches a bracketed name such as "[微笑]", surrogate-pair emoji in two high-surrogate ranges,
     * or a symbol in U+2600..U+27FF.
     */
    private val emojiPattern: Pattern = Pattern.compile("\\[([\u4E00-\u9FA5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]")

    /**
     * A blank source with start and end both 0 is an empty replacement, as a deletion produces, so
     * the counts are rebuilt from what remains of dest and the deletion passes through unchanged.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
        if (source.isBlank() && start == 0 && end == 0) handleDeletion(dest, dstart, dend) //没有逐个字符的输入增加的情况下对文本进行计数处理
        else {
            if (dstart < dend) handleDeletion(dest, dstart, dend) //被替换的选中文本先从计数中移除
            return buildFilteredText(source) //对按字符输入的场景进行计数处理
        }
        return source
    }

    // 返回值表示修改后的文本应该显示给用户的内容。

    //执行过滤逻辑的工作
    private fun buildFilteredText(sequence: CharSequence): CharSequence {
        // Nothing fits, so the callback gets maxLength and the whole insertion is dropped.
        if (remainingLength() <= 0) {
            callback?.invoke(maxLength)
            return ""
        }
        val matcherList = findEmojiMatches(sequence) //匹配当前文本中的表情
        if (matcherList.isEmpty()) { //源文本中没有表情，则对字数进行处理，可安全截取文本
            val remainingLength = remainingLength()
            val resultText: CharSequence
            // With 3 units left, an insertion of "abcdef" becomes "abc".
            if (remainingLength < sequence.length) {
                usedLength += remainingLength //直接增加最大剩余长度
                resultText = sequence.subSequence(0, remainingLength)
            } else {
                usedLength += sequence.length //动态添加当前文本长度
                resultText = sequence
            }
            return resultText
        }
        // Text before each match is copied, cut to the remaining length, then the emoji is added
        // as a span only if room is left; text after the last match is copied the same way at the end.
        var position = 0 //记录原字符串已处理长度
        val builder = SpannableStringBuilder() //使用构建者模式拼接 resultText
        matcherList.forEach { emojiData: EditTextMatcherEmojiData ->
            val subSequence = sequence.subSequence(position, emojiData.originStartIndex)
            val emojiText = emojiData.matcherText
            position = emojiData.originEndIndex
            if (subSequence.isNotEmpty()) {
                val remainingLength = remainingLength()
                if (remainingLength < subSequence.length) {
                    builder.append(subSequence.subSequence(0, remainingLength))
                    usedLength += remainingLength
                    // After truncation no room is left, so this emoji is skipped; later matches
                    // still run but add nothing.
                    return@forEach
                } else { // 否则，追加整个文本片段到构建器中
                    builder.append(subSequence)
                    usedLength += subSequence.length
                }
            }
            if (remainingLength() > 0) { //如果还有剩余长度，则追加表情
                builder.append(ExpressionSpanner.buildSpannedText(editText.context, emojiText, editText.textSize))
                emojiCount++ //统计追加表情
            }
        }
        val tail = sequence.subSequence(position, sequence.length)
        if (tail.isNotEmpty()) {
            val appendLength = minOf(remainingLength(), tail.length)
            builder.append(tail.subSequence(0, appendLength))
            usedLength += appendLength
        }
        return builder
    }

    //文本变化场景处理
    private fun handleDeletion(dest: Spanned, dstart: Int, dend: Int) {
        // Rebuilds the text as it will read after the deletion, i.e. dest without dstart..dend.
        val sb = StringBuilder()
        val s1 = dest.subSequence(0, dstart) //分割目标文本的开始部分
        val s2 = dest.subSequence(dend, dest.length) //分割目标文本的结束部分
        sb.append(s1).append(s2) // 使用分割的两部分重新组合文本
        val temp = sb.toString()
        val expressionList = Expression.getExpressionByName(temp)
        // Expression names are removed before counting, so each one counts as a single emoji
        // and not by its name's characters; other emoji count one each too.
        emojiCount = expressionList.size
        var temp1 = sb.toString()
        expressionList.forEach { data ->
            temp1 = temp1.replace(data.name, "")
        }
        val otherEmoji = findEmojiMatches(temp1)
        emojiCount += otherEmoji.size
        usedLength = temp1.length - otherEmoji.sumOf { it.originEndIndex - it.originStartIndex }
    }

    //剩余长度
    private fun remainingLength(): Int = maxLength - emojiCount - usedLength

    //搜索文本中的emoji匹配
    private fun findEmojiMatches(text: CharSequence): List<EditTextMatcherEmojiData> {
        // Matches come back in order of position, which the slicing in buildFilteredText relies
        // on.
        val matcher = emojiPattern.matcher(text)
        val emojiItemList = ArrayList<EditTextMatcherEmojiData>()
        while (matcher.find()) {
            val emojiData = EditTextMatcherEmojiData()
            val matchedText = matcher.group()
            val matchStart = matcher.start()
            val matchEnd = matcher.end()
            emojiData.originStartIndex = matchStart
            emojiData.originEndIndex = matchEnd
            emojiData.matcherText = matchedText
            emojiItemList.add(emojiData)
        }
        return emojiItemList
    }
}
