/*
 * Binds an audio message from another member into a chat row, showing its length in seconds, a
 * speaker icon and an unread dot. On bind it asks the adapter's chatManager whether this message
 * is playing. If it is, the holder attaches itself as the SelectionListener, so later onSelect and
 * onDeselect calls swap the animated and static icons. A tap passes the message to the adapter's
 * markReadAndNotify and then marks it read here, and a long press opens the report window. Every
 * view lookup goes through the overridable findCachedView.
 */
package com.brisazo.vision.vsnapp.chat.groupchat

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.groupchat.GroupChatHistory
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.rxClick
import com.brisazo.vision.ktx.setVisibleOrInvisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

@NBSInstrumented
open class LeftAudioHolder constructor(
    containerView: View, chatAdapter: GroupChatAdapter
) : BaseGroupChatViewHolder(containerView, chatAdapter), SelectionListener {

    /**
     * Map from view id to found view, created on first lookup and kept for the life of this holder
     * and its containerView.
     */
    private var viewCache: SparseArray<View>? = null

    override fun bind(it: GroupChatHistory) {
        super.bind(it)
        (findCachedView(R.id.audio_length) as TextView).text = "${it.audioLength}\""
        // If the adapter or its chatManager is null, the icons are left as the recycled row last
        // had them.
        adapter?.chatManager?.let { controller ->
            val message = AudioMessage.fromGroupChat(it)
            // Only a message already playing is attached here; otherwise this holder reaches the
            // chat manager as a listener only through the click path.
            if (controller.isPlayingChat(message)) {
                controller.attachListener(message, this)
                showAnimIcon()
            } else {
                showStaticIcon()
            }
        }
        val audioLayout = findCachedView(R.id.audio_layout) as ConstraintLayout
        // The handler captures the history of this bind, so rebinding a recycled row points the
        // click at the new message.
        audioLayout.rxClick { _ ->
            handleAudioClick(it, this)
        }
        audioLayout.setOnLongClickListener(this)
        getBackgroundRes()?.let {
            audioLayout.setBackgroundResource(it)
        }
        updateRedDot()
    }

    /**
     * Does nothing for a null history; the adapter is told first, then the local read state and
     * dot are refreshed.
     */
    private fun handleAudioClick(it: GroupChatHistory?, listener: SelectionListener) {
        it?.apply {
            adapter?.markReadAndNotify(this, listener)
            markReadAndRefresh()
        }
    }

    private fun showStaticIcon() {
        (findCachedView(R.id.anim_audio_icon) as FrameAnimationView).hide()
        (findCachedView(R.id.audio_ej) as ImageView).show()
    }

    private fun showAnimIcon() {
        (findCachedView(R.id.anim_audio_icon) as FrameAnimationView).show()
        (findCachedView(R.id.audio_ej) as ImageView).hide()
    }

    override fun onSelect(t: AudioMessage?) {
        // Finds this row's message by comparing the played URL with the bound chat's content; both
        // being null also counts as a match.
        if (t?.url == getChat()?.content) {
            // Posting queues the icon swap on the view's message queue, whichever thread the
            // callback came from.
            itemView.post {
                showAnimIcon()
            }
        }
    }

    /**
     * Marks the bound chat read through the adapter and redraws the dot; it is skipped when no
     * chat is bound.
     */
    protected open fun markReadAndRefresh() {
        getChat()?.let {
            adapter?.markReadIfNeeded(it)
            updateRedDot()
        }

    }

    protected open fun updateRedDot() {
        getChat()?.let {
            // The local named isRead holds the negation, so the dot is visible exactly when the
            // chat is unread.
            val isRead = !it.isRead
            (findCachedView(R.id.ifv_red_dot) as IconFontView).setVisibleOrInvisible(isRead)
        }
    }

    override fun onDeselect(t: AudioMessage?) {
        if (t?.url == getChat()?.content) {
            itemView.post {
                showStaticIcon()
            }
        }
    }

    override fun onLongClick(v: View?): Boolean {
        // A long press on the audio layout opens the report window and consumes the event; any
        // other view falls back to the base handling.
        if (v == findCachedView(R.id.audio_layout)) {
            showReportWindow(findCachedView(R.id.audio_layout) as ConstraintLayout)
            return true
        }
        return super.onLongClick(v)
    }

    /**
     * Goes through the same tap handler as a user click.
     */
    fun clickAudioLayout() {
        (findCachedView(R.id.audio_layout) as ConstraintLayout).performClick()
    }

    // Looks up a view in the container and caches it by id.
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        var view = viewCache?.get(id)
        // On a miss the view is looked up in the container and stored; a null result is stored
        // too, but get then returns null again, so the lookup is repeated next time.
        if (view == null) {
            // Without a containerView the result is null and nothing is cached.
            val container = containerView ?: return null
            view = container.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }
}
