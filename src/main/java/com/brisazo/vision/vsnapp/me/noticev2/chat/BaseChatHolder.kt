/*
 * Binds one chat entry into row views that each subclass supplies, and forwards taps on the row to
 * the adapter's listener. bind must run first: it stores the chat, and the other binders and the
 * click handler read that stored value and do nothing while it is null. bindUnreadCount is public
 * so the badge can be refreshed without a full rebind.
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.NoticeChat
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.ktx.setVisibleOrInvisible
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatForChat

abstract class BaseChatHolder(containerView: View, private val adapter: ChatListAdapter) : RecyclerView.ViewHolder(containerView), View.OnClickListener {

    protected abstract val swipeMenuLayout: com.mcxtzhang.swipemenulib.SwipeMenuLayout

    protected abstract val dividerView: View

    abstract val contentView: View

    protected abstract val clickTarget: ViewGroup

    protected abstract val unreadCountView: TextView

    protected abstract val nicknameView: TextView

    protected abstract val timeView: TextView

    protected abstract val lastMessageView: TextView

    private var noticeChat: NoticeChat? = null

    private fun notifyItemClick() {
        noticeChat?.run {
            adapter.listener?.onChatSelected(this)
        }
    }

    private fun updateDividerVisibility() {
        dividerView.run {
            // The first row has no divider; the position is read only at bind time, so a row
            // moving to or from the top keeps its old state until rebound.
            if (adapterPosition == 0) hideView() else showView()
        }
    }

    private fun bindLastMessage() {
        noticeChat?.run {
            lastMessageView.text = getLastMessage()
        }
    }

    private fun bindNickname() {
        noticeChat?.run {
            nicknameView.text = getNickname()
        }
    }

    private fun bindTime() {
        noticeChat?.let {
            val messageTime = it.getMessageDateTime()
            // A chat with no message time hides the time view and frees its space.
            if (null == messageTime) {
                timeView.setVisibleOrGone(false)
            } else {
                timeView.showView()
                timeView.text = messageTime.formatForChat()
            }
        }
    }

    private fun bindTopBackground() {
        noticeChat?.run {
            // A null isTop is treated like false, giving the white background.
            val color = if (isTop == true) {
                R.color.chat_list_is_top
            } else {
                R.color.white
            }
            itemView.setBackgroundColor(itemView.resources.getColor(color))
        }
    }

    open fun bind(data: NoticeChat, canSwipe: Boolean) {
        noticeChat = data
        bindNickname()
        bindLastMessage()
        bindTime()
        bindUnreadCount()
        clickTarget.setOnClickListener(this)

        // Swiping is enabled only for private chats, and only when the caller allows it.
        swipeMenuLayout.setSwipeEnable(data.isPrivateChat() && canSwipe)
        updateDividerVisibility()
        bindTopBackground()
    }

    protected fun getNoticeChat(): NoticeChat? {
        return noticeChat
    }

    fun bindUnreadCount() {
        noticeChat?.run {
            val count = unreadCount ?: 0
            unreadCountView.run {
                // The badge becomes invisible rather than gone, so it keeps its space; it shows
                // only when the adapter allows it and the count is positive.
                setVisibleOrInvisible(adapter.unreadVisible && count > 0)
                // For example, 150 shows 99+ and 42 shows 42; a null count becomes 0 and stays
                // hidden.
                text = if (count > 99) "99+" else count.toString()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            clickTarget -> notifyItemClick()
        }
    }

}
