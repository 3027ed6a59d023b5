/*
 * Shows an incoming text message and turns the links inside it into tappable spans. bind trims the
 * text and runs it through three steps in order. buildLinkSpans replaces each imgTagPattern match
 * with an icon and a fixed label. buildInternalLinkSpans colours each imagePattern match in place
 * and makes it clickable. ExpressionSpanner then works at the view's text size. A tap on a span
 * passes the matched text to the adapter, and a long press opens the report window with the shown
 * text.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.LinkTextView
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import com.brisazo.vision.vsnapp.utils.LinkPatterns
import com.belromex.expression.keyboard2.ExpressionSpanner
import com.belromex.simulated.trading.R

open class LeftChatTextViewHolder(containerView: View, chatAdapter: ChatAdapter) :
    BaseChatViewHolder(containerView, chatAdapter) {

    protected val textView: LinkTextView = containerView.findViewById(R.id.tv_text)

    init {
        textView.linkListener = View.OnLongClickListener { v: View ->
            showReportWindow(textView, textView.text.toString())
            true
        }
    }

    private fun buildLinkSpans(text: String): SpannableStringBuilder {

        val matcher = LinkPatterns.imgTagPattern.matcher(text)
        val spanBuilder = SpannableStringBuilder(text)
        // The replacement is two icon spaces, one space and the four-character label, seven
        // characters in all.
        val linkText = "  " + " 查看链接"

        while (matcher.find()) {
            val linkContent = matcher.group()
            // The matcher runs over the unchanged input while the builder changes length with each
            // replacement, so the position is looked up again in the builder. For example, a
            // 20-character link at 5 becomes 5..12 and moves the text after it 13 characters to
            // the left.
            val start = spanBuilder.indexOf(linkContent)
            val end = start + linkContent.length

            // the matched link is replaced by an icon and a fixed label
            val verticalImageSpan =
                VerticallyCenteredImageSpan(VisionApplication.appContext(), com.brisazo.vision.vsnapp.R.mipmap.ic_link, ImageSpan.ALIGN_BASELINE)
            spanBuilder.replace(start, end, linkText)
            // The colour covers the space and the label, start+2..start+7; the icon takes
            // start..start+2 and the click span all seven characters.
            spanBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#4C97FF")),
                start + 2,
                start + linkText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spanBuilder.setSpan(verticalImageSpan, start, start + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            spanBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // linkContent is the original match, so the tap opens the real address
                    // although only the label is shown.
                    adapter?.handleTextLinkClick(linkContent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

            }, start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

        return spanBuilder
    }

    private fun buildInternalLinkSpans(spanBuilder: SpannableStringBuilder): SpannableStringBuilder {
        // This runs after the replacements, so the offsets come from the final text and line up
        // with the copy made next, which keeps the spans from the first pass.
        val matcher = LinkPatterns.imagePattern.matcher(spanBuilder.toString())
        val spanBuilderNew = SpannableStringBuilder(spanBuilder)

        while (matcher.find()) {
            val linkContent = matcher.group()
            val start = matcher.start()
            val end = matcher.end()

            spanBuilderNew.setSpan(
                ForegroundColorSpan(Color.parseColor("#488AE5")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanBuilderNew.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    adapter?.handleTextLinkClick(linkContent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spanBuilderNew
    }

    override fun bind(chat: ChatRecord) {
        super.bind(chat)
        val context = textView.context

            // When chat.text is null, nothing here assigns the view's text.
            chat.text?.trim()?.let {
                val spanBuilder = buildLinkSpans(it)
                val internalBuilder = buildInternalLinkSpans(spanBuilder)
                val text = ExpressionSpanner.buildSpannedText(
                    context,
                    internalBuilder,
                    textView.textSize
                )
                textView.text = text

        }
    }

    override fun isUserClickable(): Boolean = true
}
