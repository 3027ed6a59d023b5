/*
 * Binds a video message as a cover image. Glide loads a bitmap from the message content, showing a
 * placeholder until it arrives. When the bitmap lands, the cover view is resized by the bitmap's
 * orientation before the image is set. A tap on the cover sends the history to the adapter's
 * onHistoryForward, and a long press opens the report window. The two cover sizes are computed
 * once from the application context.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication

@NBSInstrumented
open class LeftVideoHolder constructor(
    containerView: View,
    chatAdapter: GroupChatAdapter
) : BaseGroupChatViewHolder(containerView, chatAdapter) {

    private var viewCache: SparseArray<View>? = null

    override fun bind(it: GroupChatHistory) {
        super.bind(it)
        // The cover is requested before its listeners are set; the listeners do not depend on the
        // load finishing.
        loadCover(it)
        (findCachedView(R.id.iv_video_cover) as ImageView).setOnClickListener { _ ->
            adapter?.onHistoryForward(it)
        }
        (findCachedView(R.id.iv_video_cover) as ImageView).setOnLongClickListener(this)
    }
    private fun loadCover(it: GroupChatHistory) {
        GlideUtils.with(containerView)
            .asBitmap()
            .load(it.content)
            .placeholder(R.drawable.group_chat_v_place)
            .into(object : BitmapImageViewTarget(findCachedView(R.id.iv_video_cover) as ImageView?) {
                // setResource is overridden so the cover is resized each time a bitmap is
                // delivered; a null bitmap only goes to the parent.
                override fun setResource(bitmap: Bitmap?) {
                    super.setResource(bitmap)
                    bitmap?.let {
                        setCoverBitmap(it)
                    }
                }
            })
    }
    //封面bitmap
    private fun setCoverBitmap(bitmap: Bitmap) {
        val cover = findCachedView(R.id.iv_video_cover) as ImageView
        // A landscape bitmap gets a 140 by 78 dp box. A square or portrait one gets 78 by 140, so
        // 1920x1080 is shown 140 dp wide and 1080x1920 is shown 78 dp wide.
        if (bitmap.width > bitmap.height) {
            cover.layoutParams.width = largeCoverSize
            cover.layoutParams.height = smallCoverSize
        } else {
            cover.layoutParams.width = smallCoverSize
            cover.layoutParams.height = largeCoverSize
        }
        cover.setImageBitmap(bitmap)
    }
    override fun onLongClick(v: View?): Boolean {
        // Only a long press on the cover opens the report window and consumes the event; anything
        // else goes to the base handling.
        if (v == findCachedView(R.id.iv_video_cover)) {
            showReportWindow(findCachedView(R.id.iv_video_cover) as ImageView)
            return true
        }
        return super.onLongClick(v)
    }
    // Looks up a view in the container and caches it by id.
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache?.get(id)
        // A miss falls back to findViewById and caches the result; with no containerView the
        // result is null and nothing is cached.
        if (view == null) {
            val container = containerView ?: return null
            view = container.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }
    companion object {
        /**
         * Converted once per process, when the companion object is first used.
         */
        private val largeCoverSize = VisionApplication.getAppContext().dp2px(140f)
        private val smallCoverSize = VisionApplication.getAppContext().dp2px(78f)
    }
}
