package com.brisazo.vision.vsnapp.me.noticev2.chat

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.brisazo.data.NoticeChat
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemSessionListGroupChatBinding

/**
 * Row holder for a group chat session; its avatar grid always has four image slots, filled from
 * the chat's avatar list.
 */
class GroupChatSessionHolder(containerView: View, adapter: ChatListAdapter) : BaseChatHolder(containerView, adapter) {
    private val binding = ItemSessionListGroupChatBinding.bind(containerView)

    private fun bindAvatars() {
        getGroupChat()?.let {
            // Takes at most four avatars; a null list becomes empty, so a chat with no avatars
            // still fills all four slots.
            val avatars = it.avatars?.take(4)?.toMutableList() ?: mutableListOf()
            // Pad to four entries so every avatar slot gets a value
            if (avatars.size < 4) {
                // Example: two avatars give two empty strings, so indexes 0 to 3 below always
                // exist.
                for (i in 0 until 4 - avatars.size) {
                    avatars.add("")
                }
            }
            // Slots are always loaded, even with an empty string, so a recycled row never keeps a
            // previous chat's image.
            loadAvatar(binding.userHead.ivAvatar0, avatars[0])
            loadAvatar(binding.userHead.ivAvatar1, avatars[1])
            loadAvatar(binding.userHead.ivAvatar2, avatars[2])
            loadAvatar(binding.userHead.ivAvatar3, avatars[3])
        }
    }

    private fun loadAvatar(view: ImageView, url: String) {
        GlideUtils.with(view)
            .load(url)
            .placeholder(R.drawable.icon_group_chat_avatar)
            .centerCrop()
            .into(view)
    }

    override fun getNicknameView(): TextView = binding.userName

    override fun getTimeView(): TextView = binding.chatTimeText

    /**
     * Base binding runs first; the avatars are read from the chat through getGroupChat().
     */
    override fun bind(data: NoticeChat, isLast: Boolean) {
        super.bind(data, isLast)
        bindAvatars()
    }

    override fun getLastMessageView(): TextView = binding.contentText

    override fun getSwipeMenuLayout(): SwipeMenuLayout = binding.swipeLayout

    override fun getClickTarget(): ViewGroup = binding.itemContainer

    override fun getDividerView(): View = binding.lineView

    override fun getContentView(): View = binding.tvDelete

    override fun getUnreadCountView(): TextView  = binding.tvBadge
}
