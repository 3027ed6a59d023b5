/*
 * Builds styled Android text for stock tags, mentions and small inline icons. For stock text,
 * buildStockText runs collectMatches to find $…$ tokens known to the stock map. parseStockTags
 * then strips their dollar signs and records where each name lands, and applyStockSpans attaches a
 * StockClickSpan at those positions. The mention helpers search the text for each trimmed map key
 * and attach a span whose click looks up that key's value and passes it to a listener. All
 * clickable spans draw without an underline in color_4c97ff, and the icon helpers cover a
 * character range with a scaled drawable.
 */
package com.brisazo.vision.vsnapp.support

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.brisazo.data.VisionStock
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.callback.LetterListener
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import com.brisazo.vision.vsnapp.videodetail.newcomment.CommentActionListener as NewCommentActionListener
import java.util.regex.Pattern

object SpanTextBuilder
{

    // The ssb argument is only taken by the constructor and not stored; a click passes the matched
    // stock, which collectMatches sets on every entry it returns.
    private class StockClickSpan(private val data: MatcherData, ssb: Spannable, private val onStockClick: ((data: VisionStock) -> Unit)?) : ClickableSpan()
    {
        override fun updateDrawState(ds: TextPaint)
        {
            //不显示下划线
            ds.isUnderlineText = false
            //设置字体颜色
            ds.color = ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_4c97ff)
        }

        override fun onClick(widget: View)
        {
            onStockClick?.invoke(data.stock!!)
        }
    }

    // On click, the untrimmed key is looked up in the map and its value, or an empty string when
    // absent, goes to onLetterSelected.
    private class MentionClickSpan(private val listener: LetterListener?, private val map: HashMap<String, String>, private val key: String) : ClickableSpan()
    {
        override fun updateDrawState(ds: TextPaint)
        {
            //不显示下划线
            ds.isUnderlineText = false
            //设置字体颜色
            ds.color = ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_4c97ff)
        }

        override fun onClick(widget: View)
        {
            listener?.onLetterSelected(map[key] ?: "")
        }
    }

    // On click, the optional action runs first, then the key's map value, or an empty string, goes
    // to onTopicClick.
    private class CommentMentionSpan(
            private val action: (() -> Unit)?,
            private val listener: CommentActionListener?,
            private val map: HashMap<String, String>,
            private val key: String
    ) : ClickableSpan()
    {
        override fun updateDrawState(ds: TextPaint)
        {
            //不显示下划线
            ds.isUnderlineText = false
            //设置字体颜色
            ds.color = ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_4c97ff)
        }

        override fun onClick(widget: View)
        {
            action?.invoke();
            listener?.onTopicClick(map[key] ?: "")
        }
    }
    // Uses the same lookup as MentionClickSpan, delivered through showMessage instead.
    private class NewCommentMentionSpan(
            private val listener: NewCommentActionListener?,
            private val map: HashMap<String, String>,
            private val key: String
    ) : ClickableSpan()
    {
        override fun updateDrawState(ds: TextPaint)
        {
            //不显示下划线
            ds.isUnderlineText = false
            //设置字体颜色
            ds.color = ContextCompat.getColor(VisionApplication.getInstance(), R.color.color_4c97ff)
        }

        override fun onClick(widget: View)
        {
            listener?.showMessage(map[key] ?: "")
        }
    }

    // Returns null when the map is null or empty; otherwise a possibly empty list, in text order,
    // of tokens whose full text, dollar signs included, is a map key.
    private fun collectMatches(s: String, map: Map<String, VisionStock>?): ArrayList<MatcherData>?
    {
        if (map.isNullOrEmpty()) return null
        val sb = StringBuffer(s)
        // A token is a dollar sign, one or more non-dollar characters, then a closing dollar sign.
        val matcher = Pattern.compile("\\$[^\\$]+\\$").matcher(sb)
        var find = matcher.find()
        val list = ArrayList<MatcherData>()
        while (find)
        {
            val data = MatcherData()
            val matchText = matcher.group()
            val start = matcher.start()
            var end = matcher.end()
            val stock = map[matchText]
            if (stock == null)
            {
                // The scan resumes at the closing dollar so that it can open the next token: in
                // "$x$AB$" with "$x$" unknown, the search restarts at index 2 and finds "$AB$".
                end -= 1
                find = matcher.find(end)
            }
            else
            {
                data.start = start
                data.end = end
                data.matchText = matchText
                data.replaceText = matchText.replace("\$", "")
                data.stock = stock
                list.add(data)
                find = matcher.find()
            }
        }
        return list
    }

    // The icon covers the first character, so the text needs a placeholder character at index 0;
    // the drawable is drawn at 90% of its size and gets 4dp passed to setExtraWidth.
    fun addHomeworkIcon(span: Spannable)
    {
        val icon = VisionApplication.getInstance().getDrawable(R.drawable.ic_homework)!!
        icon.setBounds(0, 0, (icon.intrinsicWidth * 0.9).toInt(), (icon.intrinsicHeight * 0.9).toInt())
        val imageSpan = VerticallyCenteredImageSpan(icon)
        imageSpan.setExtraWidth(DensityUtils.dp2px(VisionApplication.getInstance(), 4f))
        span.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun addLabelSelectedIcon(span: Spannable, start: Int, end: Int)
    {
        val icon = VisionApplication.getInstance().getDrawable(R.drawable.ic_label_selected)!!
        icon.setBounds(0, 0, (icon.intrinsicWidth * 0.9).toInt(), (icon.intrinsicHeight * 0.9).toInt())
        val imageSpan = VerticallyCenteredImageSpan(icon)
        imageSpan.setExtraWidth(DensityUtils.dp2px(VisionApplication.getInstance(), 4f))
        span.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun addStarFlagIcon(span: Spannable)
    {
        val icon = VisionApplication.getInstance().getDrawable(R.drawable.ic_label_starflag)!!
        // This icon is scaled to 60%, smaller than the other two.
        icon.setBounds(0, 0, (icon.intrinsicWidth * 0.6).toInt(), (icon.intrinsicHeight * 0.6).toInt())
        val imageSpan = VerticallyCenteredImageSpan(icon)
        imageSpan.setExtraWidth(DensityUtils.dp2px(VisionApplication.getInstance(), 4f))
        span.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun applyStockSpans(ssb: Spannable, data: List<MatcherData>, onStockClick: ((data: VisionStock) -> Unit)?)
    {
        // Entries with a negative start or an empty range get no span.
        data.forEach { d ->
            if (d.spanStart >= 0 && d.spanEnd > d.spanStart)
            {
                ssb.setSpan(StockClickSpan(d, ssb, onStockClick), d.spanStart, d.spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun buildMentionText(s: String?, map: HashMap<String, String>?, listener: LetterListener?): SpannableStringBuilder
    {
        val ssb = SpannableStringBuilder(s)
        map?.keys?.forEach()
        { k ->
            val key = k.trim()
            var text = ssb.toString()
            var len = 0
            // For each key, the search runs only on the unscanned tail, and len carries the
            // absolute end of the previous hit so start becomes absolute. Example: in "hi @a and
            // @a" with key "@a", the first hit gives start 3 and len 5; the tail " and @a" gives
            // first 5, so start becomes 10 and len 12.
            while (text.indexOf(key) >= 0)
            {
                val first = text.indexOf(key)
                val start = first + len
                len = key.length + start
                val end = first + key.length
                text = text.substring(end)

                if (start > 0)
                {
                    ssb.setSpan(MentionClickSpan(listener, map, k), start, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return ssb
    }

    // Returns a two-element list: the text with the matched tokens' dollar signs removed, and the
    // matches with spanStart and spanEnd set for that text. With no matches it returns the
    // original text and an empty list.
    fun parseStockTags(context: String, map: Map<String, VisionStock>?): List<Any>
    {
        val list: ArrayList<MatcherData>? = SpanTextBuilder.collectMatches(context, map)
        if (list.isNullOrEmpty())
        {
            return listOf(context, emptyList<MatcherData>())
        }
        val sb = StringBuffer(context)
        // offset counts the characters removed by earlier replacements; each token loses exactly
        // its two dollar signs, so offset grows by 2 per match.
        var offset = 0
        list.forEach()
        { m ->
            val start = m.start - offset
            val end = m.end - offset
            sb.replace(start, end, m.replaceText)
            val diff = m.matchText.length - m.replaceText.length
            offset += diff
            // position of the replaced text in the resulting string
            m.spanEnd = end - diff
            m.spanStart = m.spanEnd - m.replaceText.length
        }
        return listOf(sb.toString(), list)
    }

    fun applyCommentMentions(ssb: Spannable, map: HashMap<String, String>?, listener: CommentActionListener?, action: (() -> Unit)? = null)
    {
        // The length is read once. Ends are clipped to it, and a hit that would start at or past
        // it stops that key's loop.
        val length = ssb.length
        map?.keys?.forEach()
        { k ->
            val key = k.trim()
            var text = ssb.toString()
            var len = 0
            while (text.indexOf(key) >= 0)
            {
                val first = text.indexOf(key)
                val start = first + len
                len = minOf(key.length + start, length)
                if (start >= len)
                    break
                val end = first + key.length
                text = text.substring(end)

                ssb.setSpan(CommentMentionSpan(action, listener, map, k), start, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
    fun applyNewCommentMentions(ssb: Spannable, map: HashMap<String, String>?, listener: NewCommentActionListener?)
    {
        // Uses the same search as applyCommentMentions, but the span reports through the other
        // listener type and runs no extra action.
        val length = ssb.length
        map?.keys?.forEach()
        { k ->
            val key = k.trim()
            var text = ssb.toString()
            var len = 0
            while (text.indexOf(key) >= 0)
            {
                val first = text.indexOf(key)
                val start = first + len
                len = minOf(key.length + start, length)
                if (start >= len)
                    break
                val end = first + key.length
                text = text.substring(end)

                ssb.setSpan(NewCommentMentionSpan(listener, map, k), start, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun buildStockText(context: String, map: Map<String, VisionStock>?, onStockClick: ((data: VisionStock) -> Unit)?): SpannableStringBuilder
    {
        // Blank text is returned unchanged without consulting the map.
        if (context.isBlank())
        {
            return SpannableStringBuilder(context)
        }
        else
        {
            val parseStockTags = parseStockTags(context, map)
            // The casts rely on parseStockTags' fixed order: stripped text first, then the match
            // list.
            val s = parseStockTags[0] as String
            val list = parseStockTags[1] as List<MatcherData>
            val ssb = SpannableStringBuilder(s)
            if (list.isNotEmpty())
            {
                SpanTextBuilder.applyStockSpans(ssb, list, onStockClick)
            }
            return ssb
        }
    }
}
