package com.brisazo.vision.vsnapp.chat.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brisazo.data.chat.ChatRecord
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.chat.groupchat.AudioMessage
import com.brisazo.vision.vsnapp.chat.groupchat.SelectionListener

/**
 * Audio message row. It tracks play state through SelectionListener callbacks from the adapter's
 * audio player.
 */
open class LeftAudioHolder(containerView: View, chatAdapter: ChatAdapter) :
    BaseChatViewHolder(containerView, chatAdapter), SelectionListener {

    private val audioLayout: ViewGroup = containerView.findViewById(R.id.audio_layout)
    private val iconAudio: ImageView = containerView.findViewById(R.id.iv_audio)
    private val animAudioIcon: FrameAnimationView = containerView.findViewById(R.id.anim_audio)
    private val audioLengthView: TextView = containerView.findViewById(R.id.tv_audio_length)

    init {
        audioLayout.setOnLongClickListener {
            showReportWindow(audioLayout)
            true
        }
    }

    override fun isUserClickable(): Boolean = true

    override fun bind(chat: ChatRecord) {
        super.bind(chat)
        // Shows the length followed by a double-quote mark, e.g. 12 becomes 12".
        audioLengthView.text = "${chat.audioLength}\""
        adapter?.getAudioPlayerController()?.let {
            val chatAudio = AudioMessage.fromRecord(chat)
            // Only the message that is playing now registers this holder as a listener, so a
            // reused holder shows the right icon at once.
            if (it.isActivate(chatAudio)) {
                it.addSelectionListener(chatAudio, this)
                showAudioAnim()
            } else {
                hideAudioAnim()
            }
        }
        // Set again on each bind so the click uses the record bound now, not a recycled one.
        audioLayout.clickWithTrigger {
            forwardAudioClick(chat, this)
        }
    }

    private fun forwardAudioClick(record: ChatRecord?, listener: SelectionListener) {
        record?.let {
            adapter?.observeChat(record, listener)
        }
    }

    private fun showAudioAnim() {
        animAudioIcon.visible()
        iconAudio.gone()
    }

    private fun hideAudioAnim() {
        animAudioIcon.gone()
        iconAudio.visible()
    }

    override fun onSelect(audio: AudioMessage?) {
        val audioUrl = audio?.url
        // The URL check drops callbacks that belong to an earlier record when this holder has been
        // rebound.
        if (audioUrl == chat?.content?.url) {
            // Posted because the callback may come off the main thread.
            itemView.post {
                showAudioAnim()
            }
        }
    }

    override fun onDeselect(audio: AudioMessage?) {
        val audioUrl = audio?.url
        if (audioUrl == chat?.content?.url) {
            itemView.post {
                hideAudioAnim()
            }
        }
    }
}
