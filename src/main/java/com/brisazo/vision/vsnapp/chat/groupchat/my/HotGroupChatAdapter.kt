package com.brisazo.vision.vsnapp.chat.groupchat.my

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.groupchat.GroupChat
import com.brisazo.data.groupchat.SocketGroupChatMessage
import com.brisazo.vision.ktx.runOnMainThread
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.chat.groupchat.widght.GroupChatCounter
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

/**
 * The pageName argument is not read in this class.
 */
open class HotGroupChatAdapter(pageName: String) : BaseAdapter<GroupChat, RecyclerView.ViewHolder>() {

    protected open fun createItemViewHolder(parent: ViewGroup): HotGroupChatViewHolder {
        return HotGroupChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_mine, parent, false))
    }

    var listener : GroupChatOpenListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent)
    }

    fun onUnreadCountEvent(event: GroupChatCounter) {
        // Only the first item with a matching roomId is cleared; an unknown room does nothing.
        val position = data.indexOfFirst { it.roomId == event.roomId }
        if(position>-1){
            data[position]?.unreadCount = 0
            // The notify is posted to the main thread, so this may be called from elsewhere.
            runOnMainThread {
                // The payload lets the rebind update only the badge instead of the whole row.
                this@HotGroupChatAdapter.notifyItemChanged(position, "UpdateUnreadCount")
            }

        }
    }


    /**
     * Moves the matching room to the top after applying the message; returns false when the room
     * is not in the list so the caller can handle it.
     */
    fun updateRoomMessage(unreadCount: SocketGroupChatMessage): Boolean {
        val position = data.indexOfFirst { it.roomId==unreadCount.roomId }
        val groupChat = removeItem(position)
        groupChat?.update(unreadCount)
        groupChat?.let { insertItemAtTop(it) } ?:return false
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is HotGroupChatViewHolder -> {
                val item = data[position]
                holder.bind(item)
                holder.containerView.findViewById<ConstraintLayout>(R.id.item_layout)
                        .setThrottledClick(1000) {
                            // Looks the item up again at click time from the position captured at
                            // bind.
                            val item = data[position]
                            listener?.openGroupChat(item)
                        }
            }

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload this is a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        when {
            // A known payload refreshes only the unread badge; other payloads change nothing.
            payloads.contains("UpdateUnreadCount") -> {
                when (holder) {
                    is HotGroupChatViewHolder -> {
                        holder.updateUnreadBadge()
                    }
                }
            }
        }

    }


}
