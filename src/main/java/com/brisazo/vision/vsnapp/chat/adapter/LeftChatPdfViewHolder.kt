/*
 * Shows an incoming chat record as a PDF card with its title. A tap on the content container opens
 * the record's PDF link with its link title through the adapter and reports the card click. A long
 * press opens the report window.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import android.widget.TextView
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.ktx.delayClick
import com.brisazo.vision.vsnapp.R

open class LeftChatPdfViewHolder(containerView: View, chatAdapter: ChatAdapter) :
    BaseChatViewHolder(containerView, chatAdapter) {

    private val titleView = containerView.findViewById<TextView>(R.id.tv_title)

    private val contentContainer = containerView.findViewById<View>(R.id.cl_content_container)

    init {
        contentContainer.setOnLongClickListener {
            showReportWindow(contentContainer)
            return@setOnLongClickListener true
        }
    }

    private fun openPdf() {
        chat?.let {
            adapter?.handleTextLinkClick(it.pdfOssLink, it.linkTitle)
            adapter?.trackPrivateCardClick(it)
        }
    }

    override fun bind(chat: ChatRecord) {
        super.bind(chat)
        titleView.text = chat.title

        // Passes the holder as click handler, with a 500 ms value, to delayClick; onClick then
        // sends container taps to openPdf.
        contentContainer.delayClick(500L, this)
    }

    override fun isUserClickable(): Boolean = true

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view == contentContainer) {
            openPdf()
        }
    }
}
