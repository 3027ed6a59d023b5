package com.brisazo.vision.vsnapp.me.noticev2.chat

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.NoticeChat
import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatBadge
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatIdentity
import com.brisazo.vision.vsnapp.eventbus.ChatUserEvent
import com.brisazo.vision.vsnapp.eventbus.SessionEvent
import com.brisazo.vision.vsnapp.eventbus.UserFollowStateEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The session list: group chats and private chats, pinned rows first. Rows are updated in place by
 * the IM socket's room messages and by the chat screens' events; updates that arrive off the main
 * thread are posted to it.
 */
class ChatListAdapter : RecyclerView.Adapter<BaseChatHolder>() {

    private val chats = CopyOnWriteArrayList<NoticeChat>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var itemListener: ChatItemListener? = null
    private var showUnread: Boolean = true

    val listener: ChatItemListener?
        get() = itemListener

    /** Unread badges are shown only where the host wants them. */
    val unreadVisible: Boolean
        get() = showUnread

    fun setListener(listener: ChatItemListener?) {
        itemListener = listener
    }

    fun setUnreadVisible(visible: Boolean) {
        showUnread = visible
        notifyDataSetChanged()
    }

    fun getLastChat(): NoticeChat? = chats.lastOrNull()

    /** The first page: replaces every row. */
    fun setChats(list: List<NoticeChat>) {
        chats.clear()
        chats.addAll(list)
        sortByTop()
        notifyDataSetChanged()
    }

    /** A later page: appended, rows already shown are not repeated. */
    fun loadSessionsAsync(list: List<NoticeChat>) {
        val start = chats.size
        val added = list.filter { chat -> chats.none { sameChat(it, chat) } }
        chats.addAll(added)
        notifyItemRangeInserted(start, added.size)
    }

    fun removeChat(chat: NoticeChat?) {
        chat ?: return
        val index = chats.indexOfFirst { sameChat(it, chat) }
        if (index >= 0) {
            chats.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** A message pushed into a group chat room: the room's row shows it and moves up. */
    fun onGroupChatMessage(message: SocketGroupChatMessage) {
        val roomId = message.roomId ?: return
        runOnMain {
            val chat = chats.firstOrNull { it.isGroupChat() && it.roomId == roomId } ?: return@runOnMain
            chat.update(message)
            moveUp(chat)
        }
    }

    /** New private chat messages: known sessions are updated, new ones are added on top. */
    fun submitSessions(sessions: List<NoticeChat>) {
        runOnMain {
            sessions.forEach { session ->
                val chat = chats.firstOrNull { sameChat(it, session) }
                if (chat == null) {
                    chats.add(0, session)
                    moveUp(session)
                } else {
                    chat.update(session)
                    moveUp(chat)
                }
            }
        }
    }

    /** All messages of a group chat room were read. */
    fun onGroupChatEvent(event: GroupChatCounter) {
        runOnMain {
            val index = chats.indexOfFirst { it.isGroupChat() && it.roomId == event.roomId }
            if (index >= 0) RefreshItemAction(this, chats, index).invoke()
        }
    }

    /** The user left a group chat: its row goes. */
    fun onGroupRoomRemoved(event: GroupChatIdentity) {
        runOnMain {
            val index = chats.indexOfFirst { it.isGroupChat() && (it.roomId == event.roomId || it.id == event.groupId) }
            if (index >= 0) {
                chats.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    /** A private session was read. */
    fun onPrivateSessionEvent(event: SessionEvent) {
        runOnMain {
            val index = chats.indexOfFirst { it.isPrivateChat() && it.sessionId == event.sessionId }
            if (index >= 0) RefreshItemAction(this, chats, index).invoke()
        }
    }

    /** A remark was saved for the user of a private chat. */
    fun onUserInfoChanged(event: ChatUserEvent) {
        val index = chats.indexOfFirst { it.isPrivateChat() && it.withUserId == event.withUser.userId }
        if (index >= 0) {
            chats[index].remark = event.withUser.remark
            notifyItemChanged(index)
        }
    }

    /** Pinned group chats changed: the pinned rows go first again. */
    fun onGroupChatTopChanged(event: GroupChatBadge) {
        sortByTop()
        notifyDataSetChanged()
    }

    /** A private chat was pinned or unpinned. */
    fun onPrivateChatTopChanged(event: UserFollowStateEvent) {
        val chat = chats.firstOrNull { it.isPrivateChat() && it.withUserId == event.withUserId } ?: return
        chat.isTop = event.isFollowing
        sortByTop()
        notifyDataSetChanged()
    }

    /** Clears what marks a chat as having news (its unread count). */
    fun postResetChatFlags(chat: NoticeChat) {
        chat.unreadCount = 0
    }

    override fun getItemCount(): Int = chats.size

    override fun getItemViewType(position: Int): Int =
        if (chats[position].isGroupChat()) TYPE_GROUP else TYPE_PRIVATE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseChatHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == TYPE_GROUP) {
            GroupChatSessionHolder(inflater.inflate(R.layout.item_session_list_group_chat, parent, false), this)
        } else {
            PrivateSessionChatHolder(inflater.inflate(R.layout.item_session_list_private_chat, parent, false), this)
        }
        holder.contentView.setOnClickListener {
            chats.getOrNull(holder.adapterPosition)?.let { listener?.onChatRemoved(it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseChatHolder, position: Int) {
        holder.bind(chats[position], true)
    }

    private fun sameChat(a: NoticeChat, b: NoticeChat): Boolean =
        a.chatType == b.chatType && if (a.isPrivateChat()) {
            (a.sessionId != null && a.sessionId == b.sessionId) || (a.withUserId != null && a.withUserId == b.withUserId)
        } else {
            a.id != null && a.id == b.id
        }

    /** Puts the chat first after the pinned rows (first of all when it is pinned itself). */
    private fun moveUp(chat: NoticeChat) {
        chats.remove(chat)
        val target = if (chat.isTop == true) 0 else chats.indexOfFirst { it.isTop != true }.let { if (it < 0) chats.size else it }
        chats.add(target, chat)
        notifyDataSetChanged()
    }

    private fun sortByTop() {
        val sorted = chats.sortedBy { if (it.isTop == true) 0 else 1 }
        chats.clear()
        chats.addAll(sorted)
    }

    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    companion object {
        private const val TYPE_PRIVATE = 0
        private const val TYPE_GROUP = 1
    }
}
