/*
 * Video row for the user's own messages that adds an upload-progress label on top of
 * LeftVideoHolder. After the parent binds the cover, updateProgressLabel shows the video icon for
 * a sent chat or when no progress can be computed. Otherwise it shows a percentage label in the
 * icon's place. The label is public, so it can be refreshed without a full rebind.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum

class RightVideoHolder(
    containerView: View,
    chatAdapter: GroupChatAdapter
) : LeftVideoHolder(containerView, chatAdapter) {

    /**
     * This cache replaces the parent's through the findCachedView override, so the parent's map
     * stays empty.
     */
    private var viewCache: SparseArray<View>? = null

    override fun bind(it: GroupChatHistory) {
        super.bind(it)
        updateProgressLabel()
    }
    /**
     * Upload progress of a pending video in percent, or null before the first progress report.
     */
    private val uploadProgress: Double?
        get() {
            val chat = getChat() ?: return null
            // A total of zero or less means no progress yet, and it also avoids dividing by zero.
            if (chat.fileTotalSize <= 0) return null
            // For example, 3,000,000 of 12,000,000 bytes gives 25.0.
            return chat.fileCurrentSize * 100.0 / chat.fileTotalSize
        }

    fun updateProgressLabel() {
        // A sent chat always shows the icon, whatever the size fields hold.
        if (getChat()?.isSent == true) {
            (findCachedView(R.id.tv_video_progress) as TextView).hide()
            (findCachedView(R.id.icon_video) as IconFontView).show()
        } else {
            // The getter runs again on every read, so this check and the label text each read the
            // chat separately.
            if (uploadProgress == null) {
                (findCachedView(R.id.tv_video_progress) as TextView).hide()
                (findCachedView(R.id.icon_video) as IconFontView).show()
            } else {
                (findCachedView(R.id.tv_video_progress) as TextView).show()
                (findCachedView(R.id.icon_video) as IconFontView).hide()
                (findCachedView(R.id.tv_video_progress) as TextView?)?.text = "${uploadProgress?.formatNum(0)}%"
            }
        }
    }

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            val container = containerView ?: return null
            view = container.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
