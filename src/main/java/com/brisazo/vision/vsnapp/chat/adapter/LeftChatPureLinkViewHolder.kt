/*
 * Shows an incoming chat record as a single tappable link line. bind picks the label. An http or
 * https address is shown as it is and the whole view takes clicks. Any other label gets a link
 * icon and a clickable span over all of it. Both paths end in openLink, which passes the record's
 * link, not the label, to the adapter. A long press opens the report window with the displayed
 * text.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.support.widget.LinkTextView
import com.brisazo.vision.vsnapp.support.widget.VerticallyCenteredImageSpan
import com.belromex.simulated.trading.R

open class LeftChatPureLinkViewHolder(containerView: View, chatAdapter: ChatAdapter) :
    BaseChatViewHolder(containerView, chatAdapter) {

    protected val linkTextView = containerView.findViewById<LinkTextView>(R.id.tv_text)

    init {
        linkTextView.linkListener = View.OnLongClickListener { v: View ->
            showReportWindow(linkTextView, linkTextView.text.toString())
            true
        }
    }

    private fun openLink() {
        val chat = chat ?: return
        adapter?.handleTextLinkClick(chat.link)
    }

    override fun bind(chat: ChatRecord) {
        super.bind(chat)

        // A null or blank link title falls back to a fixed label, so the line is never empty.
        val link = chat.linkTitle?.takeIf { it.isNotBlank() } ?: "查看链接"

        if (link.startsWith("https://") || link.startsWith("http://")){
            linkTextView.text = link
            //寄送链接的话 也要能点开
            linkTextView.setOnClickListener(this)
        }else{

            // link icon in front of the title, the whole text opens the link
            val spanBuilder = SpannableStringBuilder("   $link")

            val verticalImageSpan =
                VerticallyCenteredImageSpan(VisionApplication.appContext(), com.brisazo.vision.vsnapp.R.mipmap.ic_link, ImageSpan.ALIGN_BASELINE)
            // The three leading spaces make room for the icon, and the image span covers the first
            // two. For example, the title Guide gives "   Guide" of length 8, with the icon over
            // 0..2 and the clickable span over 0..8.
            spanBuilder.setSpan(verticalImageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            spanBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openLink()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link's click behaviour but draws no underline.
                    ds.isUnderlineText = false
                }}
                , 0, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            linkTextView.text = spanBuilder
        }



    }

    override fun isUserClickable(): Boolean = true


    override fun onClick(view: View?) {
        super.onClick(view)
        if (view == linkTextView) {
            openLink()
        }

    }

}
