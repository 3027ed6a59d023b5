/*
 * Shows an incoming chat record as a link card with a title, an optional subtitle and a cover
 * image. bind fills the views and makes the holder the click handler of the content container, and
 * onClick sends container taps to openLink. openLink passes the record's link to the adapter and
 * then reports the card click. A long press on the container opens the report window.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.vsnapp.AppRequestBuilder
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R

open class LeftChatLinkViewHolder(containerView: View, chatAdapter: ChatAdapter) :
    BaseChatViewHolder(containerView, chatAdapter) {

    private val titleView = containerView.findViewById<TextView>(R.id.tv_title)
    /**
     * Nullable so that a layout without tv_subtitle still binds; bind then skips the subtitle.
     */
    private val subtitleView: TextView? = containerView.findViewById<TextView>(R.id.tv_subtitle)
    private val coverView = containerView.findViewById<ImageView>(R.id.iv_cover)

    protected val contentContainer: View = containerView.findViewById(R.id.cl_content_container)

    init {

        contentContainer.setOnLongClickListener {
            showReportWindow(contentContainer)
            return@setOnLongClickListener true
        }

    }

    private fun openLink() {
        // Reads the chat kept by the base class and does nothing while none is set.
        val chat = chat ?: return
        adapter?.handleTextLinkClick(chat.link)
        adapter?.trackPrivateCardClick(chat)
    }

    override fun bind(chat: ChatRecord) {
        super.bind(chat)
        titleView.text = chat.title
        subtitleView?.text = chat.subtitle

        // A single CenterCrop is used by both requests, so the placeholder and the final cover are
        // cropped the same way.
        val option = CenterCrop()
        // The launcher icon is the thumbnail request, shown until chat.cover has loaded.
        val placeholder: AppRequestBuilder<Drawable> = GlideUtils.with(coverView)
            .load(R.mipmap.ic_launcher)
            .transform(option)
        GlideUtils.with(coverView)
            .load(chat.cover)
            .thumbnail(placeholder)
            .transform(option).into(coverView)

        contentContainer.setOnClickListener(this)
    }

    override fun isUserClickable(): Boolean = true

    override fun onClick(view: View?) {
        super.onClick(view)

        if (view == contentContainer) {
            openLink()
        }

    }


}
