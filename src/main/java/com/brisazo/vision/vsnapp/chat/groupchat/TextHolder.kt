/*
 * Binds a group chat text message to its text view. The trimmed content passes through the link
 * and URL span builders. When the message carries a text format with links, the text also gains a
 * leading link icon, link coloring and one click target. The holder can also extract the text
 * addressed to a nickname, taken from between that mention and a dashed separator line.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.groupchat.AtMsgInfo
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.data.groupchat.GroupChatTextFormat
import com.brisazo.vision.ktx.GsonProvider
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.LinkedEmojiTextView
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan

/**
 *  @description: 群聊文字消息的holder
 */
@NBSInstrumented
open class TextHolder(
    containerView: View,
    chatAdapter: GroupChatAdapter
) : BaseGroupChatViewHolder(containerView,chatAdapter) {

    /**
     * Returns builder untouched unless the format has a non-empty link list; otherwise returns a
     * new builder with one space prepended for the icon, so for "hello" linkStart is 1 and linkEnd
     * is 6.
     */
    private fun addLinkSpans(format: GroupChatTextFormat?, builder: SpannableStringBuilder): SpannableStringBuilder {
        format?.run {
            links
        }?.takeIf { it.isNotEmpty() }?.let { links ->

            val span = SpannableStringBuilder()
            span.append(" ")
            val linkStart = span.length
            span.append(builder)
            val linkEnd = span.length
            span.setSpan(
                    VerticallyCenteredImageSpan(VisionApplication.context, R.mipmap.ic_link,ImageSpan.ALIGN_BASELINE),
                    0,
                    linkStart,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            span.setSpan(
                    ForegroundColorSpan(Color.parseColor("#488aE5")),
                    linkStart,
                    linkEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The whole range, icon included, is one click target that opens only the first link;
            // underline is turned off so only the color marks it.
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    this@TextHolder.adapter?.onInternalLinkClicked(links[0]?.link)
                }

                override fun updateDrawState(tp: TextPaint) {
                    tp.isUnderlineText = false
                }
            }, 0, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            return span
        }
        return builder
    }

    override fun bind(chat:GroupChatHistory) {
        super.bind(chat)
        // Each bind rebuilds the spans from this message's content, so a recycled view never keeps
        // a previous message's text.
        containerView.findViewById<LinkedEmojiTextView>(R.id.tv_text).text = chat.content.buildContentText(chat)
        containerView.findViewById<LinkedEmojiTextView>(R.id.tv_text).linkListener = this
    }


    override fun onLongClick(v: View?): Boolean {
        // Only a long press on the text view is consumed here, opening the report window with its
        // plain text; other views fall back to the base handling.
        return if (v == containerView.findViewById<LinkedEmojiTextView>(R.id.tv_text)) {
            showReportWindow(containerView.findViewById<LinkedEmojiTextView>(R.id.tv_text),containerView.findViewById<LinkedEmojiTextView>(R.id.tv_text).text.toString())
            true
        } else {
            super.onLongClick(v)
        }
    }


    fun String?.buildContentText(chat:GroupChatHistory): SpannableStringBuilder {
       // Null content becomes an empty string; link spans are built before URL spans, and the
       // format's link icon is added last around the result.
       val builder = buildUrlSpans(buildLinkSpans(this?.trim()?.toString() ?: ""))
       chat.getTextFormatObj(GsonProvider.get())?.let {
           return addLinkSpans(it, builder)
       } ?: kotlin.run {
           return builder
       }

    }

    /**
     * 取出内容中 "@昵称:" 之后、分隔线 "\n----------" 之前的文字，找不到时返回空串
     */
    fun getAtMessageText(info: AtMsgInfo?, chat: GroupChatHistory): String {
        val prefix = "@${info?.nickname}:"
        val content = chat.content
        var result = ""
        if (content != null) {
            // Only the first occurrence of the prefix is used; for nickname Ann and content
            // "@Ann:hi\n----------x", start is 0, end is 7 and the result is "hi".
            val start = content.indexOf(prefix)
            // The end marker is searched from just after the prefix, so it never precedes it.
            val end = content.indexOf("\n----------", start + prefix.length)
            if (start != -1 && end != -1) {
                result = content.substring(start, end).substring(prefix.length)
            }
        }
        return result
    }
}
