/*
 * Right-side video row that binds like the left video row and is not user-clickable. It then swaps
 * the video icon for an upload percentage while the message is unsent and has a progress value.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import android.widget.TextView
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum

class RightVideoHolder(containerView: View, chatAdapter: ChatAdapter) : LeftVideoHolder(containerView, chatAdapter) {
    private val videoProgress: TextView = containerView.findViewById(R.id.tvVideoProgress)
    private val iconVideo: View = containerView.findViewById(R.id.iconVideo)

    override fun bind(chat: ChatRecord) {
        super.bind(chat)
        updateProgress()
    }

    // Shows the upload percentage instead of the video icon while an unsent video has progress
    fun updateProgress() {
        // A sent message, or one with no progress, shows the icon. Only an unsent message that has
        // a progress value shows the percentage text in place of the icon.
        if (chat?.isSent() == true || chat?.getProgress() == null) {
            videoProgress.hide()
            iconVideo.show()
        } else {
            videoProgress.show()
            iconVideo.hide()
            videoProgress.text = "${chat?.getProgress()?.formatNum(0)}%"
        }
    }

    override fun isUserClickable(): Boolean {
        return false
    }
}
