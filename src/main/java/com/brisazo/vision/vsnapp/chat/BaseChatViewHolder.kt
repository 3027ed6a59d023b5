/*
 * Base RecyclerView row for one chat message, binding a ChatRecord to an avatar and an optional
 * send-state view. bind stores the record first, then loads the avatar of the record's user and
 * shows the send state. The holder is its own click listener. Avatar taps open that user's anchor
 * home page. Taps on the load-state view retry a failed MockChat by marking it as sending and
 * asking the adapter to resend it. The adapter is held weakly, so every adapter call is skipped
 * once it is gone.
 */
package com.brisazo.vision.vsnapp.chat

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatUser
import com.brisazo.vision.ktx.ViewUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.chat.data.MockChat
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.LoadStateView
import java.lang.ref.WeakReference
import kotlinx.android.extensions.LayoutContainer

@NBSInstrumented
abstract class BaseChatViewHolder(override val containerView: View, chatAdapter: ChatAdapter) : RecyclerView.ViewHolder(containerView),
    LayoutContainer, View.OnClickListener {

    /**
     * Held weakly so the holder does not keep the adapter reachable on its own; getAdapter returns
     * null after collection.
     */
    private val adapterRef: WeakReference<ChatAdapter?>

    private val avatar: BigVAvatar

    /**
     * Null when the layout has no such view or it is not a LoadStateView; updateSendState then
     * leaves it alone.
     */
    private val loadStateView: LoadStateView?

    private var chatRecord: ChatRecord? = null

    init {
        adapterRef = WeakReference(chatAdapter)
        avatar = containerView.findViewById(R.id.avatar)
        loadStateView = containerView.findViewById<View>(R.id.iv_load_state) as? LoadStateView
    }

    protected fun getAdapter() = adapterRef.get()

    protected fun getRecord() = chatRecord

    protected fun getCurrentUser(): ChatUser? {
        // Both helpers read chatRecord?.user, so either branch gives the same user, and null
        // before the first bind.
        return if (isAnchorView()) getRecordUser() else getRecordUserAlt()
    }

    abstract fun isAnchorView(): Boolean

    private fun getRecordUser(): ChatUser? {
        return chatRecord?.user
    }

    private fun getRecordUserAlt(): ChatUser? {
        return chatRecord?.user
    }

    /**
     * chatRecord must be set before bindAvatar, which reads the user through it.
     */
    open fun bind(chat: ChatRecord) {
        chatRecord = chat
        bindAvatar()
        updateSendState(chat)
    }

    protected open fun bindAvatar() {
        // A null user passes null for both the avatar and the pendant image.
        avatar.loadAvatar(getCurrentUser()?.avatar, 0, false, pendantImage = getCurrentUser()?.pendantImage)
        // Taps within 500 ms of the last are dropped, and accepted taps reach onClick.
        ViewUtils.setOnClickListenerThrottled(avatar, 500, this@BaseChatViewHolder)
    }

    protected fun showReportWindow(anchor: View, info: String? = null) {
        // Nothing is shown before bind or after the adapter is collected.
        chatRecord?.let {
            getAdapter()?.showPopWindow(it, anchor, info)
        }
    }

    fun updateSendState(chat: ChatRecord) {
        chatRecord = chat
        val loadStateView = this.loadStateView
        if (loadStateView != null) {
            // Only failed records show the error view; sent records and any unknown state both
            // hide it.
            when {
                chat.isSent() -> {
                    ViewUtils.hide(loadStateView)
                }
                chat.isSending() -> {
                    loadStateView.showLoading()
                }
                chat.isFailed() -> {
                    loadStateView.showError()
                }
                else -> {
                    ViewUtils.hide(loadStateView)
                }
            }
            // Set for every state, so a tap on a hidden or loading view still reaches onClick,
            // where retryFailedMessage ignores records that have not failed.
            loadStateView.setOnClickListener(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit calls bracket the handler, so an early return in between would skip
        // the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // Compared against this holder's own views; taps on any other view are only tracked.
        if (v == loadStateView) {
            retryFailedMessage()
        } else if (v == this.avatar) {
            openAnchorHome()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun openAnchorHome() {
        val context = itemView.context
        // With a context that is not an Activity, the tap does nothing.
        if (context is Activity) {
            val user = getCurrentUser()
            if (user != null) {
                context.startActivity(AnchorHomeActivity.createIntent(context, user.userId))
            }
        }
    }

    private fun retryFailedMessage() {
        (chatRecord as? MockChat)?.let { mockChat ->
            if (mockChat.isFailed()) {
                // 1 marks the message as sending again
                mockChat.sendState = 1
                // The row is redrawn as loading before the adapter resends, and records that are
                // not a failed MockChat are ignored.
                updateSendState(mockChat)
                getAdapter()?.resendMockChat(mockChat)
            }
        }

    }

}
