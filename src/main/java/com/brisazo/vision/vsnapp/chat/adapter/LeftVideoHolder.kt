package com.brisazo.vision.vsnapp.chat.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.findActivity
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.chat.data.MockChat
import com.brisazo.vision.vsnapp.chat.groupchat.GroupChatVideoActivity

class LeftVideoHolder(containerView: View, chatAdapter: ChatAdapter) : BaseChatViewHolder(containerView, chatAdapter) {

    companion object {
        /**
         * Sizes are computed once per process in pixels; 140×78 dp is used for landscape, and the
         * values are swapped for portrait.
         */
        private var coverWidth = DensityUtils.dpToPx(VisionApplication.appContext(), 140F)
        private var coverHeight = DensityUtils.dpToPx(VisionApplication.appContext(), 78F)
    }

    private val coverView = containerView.findViewById<ImageView>(R.id.iv_video_cover)

    init {
        coverView.setOnLongClickListener {
            showReportWindow(coverView)
            return@setOnLongClickListener true
        }
    }

    private fun openVideo(chat: ChatRecord) {
        val activity = itemView.findActivity() ?: return
        val url = chat.getVideoUrl()
        // A null or blank URL makes the tap do nothing.
        if (url.isNullOrBlank()) {
            return
        }

        val videoIntent = GroupChatVideoActivity.build(activity, url)
        activity.startActivity(videoIntent)
    }

    private fun loadCover(chat: ChatRecord) {
        // For MockChat the cover comes from the video URL itself rather than videoCover.
        val coverUrl = if (chat is MockChat) {
            chat.getVideoUrl()
        } else {
            chat.getVideoCover()
        }

        GlideUtils.with(containerView)
            .asBitmap()
            .load(coverUrl)
            .placeholder(R.drawable.group_chat_v_place)
            .into(object : com.bumptech.glide.request.target.BitmapImageViewTarget(coverView) {
                // Sizing waits for the bitmap because a missing videoWidth or videoHeight falls
                // back to the bitmap's own size.
                override fun setResource(resource: Bitmap?) {
                    super.setResource(resource)

                    if (null != resource) {
                        sizeCover(resource, chat)
                    }
                }
            })
    }

    private fun sizeCover(resource: Bitmap, record: ChatRecord) {
        val w = record.getVideoWidth() ?: resource.width
        val h = record.getVideoHeight() ?: resource.height

        // Square videos (w == h) are treated as portrait, e.g. 1080×1080 gets 78×140 dp.
        if (w > h) {
            coverView.layoutParams.width = coverWidth
            coverView.layoutParams.height = coverHeight
        } else {
            coverView.layoutParams.width = coverHeight
            coverView.layoutParams.height = coverWidth
        }
        coverView.setImageBitmap(resource)
    }

    override fun bind(chat: ChatRecord) {
        super.bind(chat)
        loadCover(chat)
        // The listener captures this chat, so it is replaced on every bind to match the recycled
        // row.
        coverView.setOnClickListener {
            openVideo(chat)
        }
    }

    override fun isUserClickable(): Boolean = true
}
