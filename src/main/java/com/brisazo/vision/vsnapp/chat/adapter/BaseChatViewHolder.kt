/*
 * Binds the shared parts of a chat row, the sender avatar and a send-state indicator, from a
 * ChatRecord, and turns clicks on them into opening the sender's home screen or retrying a failed
 * mock message. bind stores the record before drawing anything, so subclasses that extend bind
 * should call super first; chat and currentUser are null until then. The holder is itself the
 * click listener, so a subclass onClick must call super to keep these clicks working.
 */
package com.brisazo.vision.vsnapp.chat.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatUser
import com.brisazo.vision.ktx.clickWithTrigger
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.chat.data.MockChat
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.LoadStateView
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

abstract class BaseChatViewHolder(override val containerView: View, chatAdapter: ChatAdapter) :
    RecyclerView.ViewHolder(containerView), LayoutContainer, View.OnClickListener {

    /**
     * Held weakly so the holder does not keep the adapter alive; once it is cleared, adapter is
     * null and every call through it is skipped.
     */
    private val adapterRef = WeakReference(chatAdapter)
    private var chatRecord: ChatRecord? = null

    private val avatar: BigVAvatar = containerView.findViewById(R.id.avatar)

    /**
     * Null when the layout has no such view or it is not a LoadStateView; all send-state work is
     * then skipped.
     */
    private val loadStateView = containerView.findViewById<View>(R.id.iv_load_state) as? LoadStateView

    abstract fun isUserClickable(): Boolean

    protected val adapter: ChatAdapter?
        get() = adapterRef.get()

    protected val chat: ChatRecord?
        get() = chatRecord

    protected val currentUser: ChatUser?
        get() {
            val user = if (isUserClickable()) getRecordUser() else getStoredUser()
            return user
        }

    private fun getRecordUser(): ChatUser? = chatRecord?.user

    private fun getStoredUser(): ChatUser? = chatRecord?.user

    protected open fun bindAvatar() {
        avatar.bindUrl(currentUser?.avatar, 0, false, pendantUrl = currentUser?.pendantImage)
        avatar.clickWithTrigger(500L) { onClick(it) }
    }

    private fun openAnchorHome() {
        // Needs an Activity context to start the screen and a non-blank user id, otherwise the
        // click does nothing.
        val activity = itemView.context as? Activity ?: return
        val chatUser = currentUser ?: return
        if (chatUser.userId.isNullOrBlank()) return
        activity.startActivity(AnchorHomeActivity.buildIntent(activity, chatUser.userId!!))
    }

    open fun bind(chat: ChatRecord) {
        chatRecord = chat
        bindAvatar()
        updateSendState(chat)
    }

    fun updateSendState(chat: ChatRecord) {
        // Stored again so this can refresh one row's state on its own, without a full bind.
        chatRecord = chat
        loadStateView?.let {
            if (chat.isSent()) {
                it.gone()
            } else if (chat.isSending()) {
                it.showLoading()
            } else if (chat.isFailed()) {
                it.showResend()
            } else {
                it.gone()
            }
            it.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            loadStateView -> {
                resendFailedMessage()
            }

            avatar -> {
                openAnchorHome()
            }
        }
    }

    private fun resendFailedMessage() {
        // Only failed MockChat records are retried: sendState is set to 1 and the indicator
        // redrawn before the adapter retries.
        if (chat is MockChat) {
            val clickMock = (chat as MockChat)
            if (!clickMock.isFailed()) return
            clickMock.sendState = 1
            updateSendState(clickMock)
            adapter?.retryMockChat(clickMock)
        }
    }

    protected fun showReportWindow(anchor: View, tabType: String? = null) {
        chatRecord?.let {
            adapter?.showMessagePopup(it, anchor, tabType)
        }
    }
}
