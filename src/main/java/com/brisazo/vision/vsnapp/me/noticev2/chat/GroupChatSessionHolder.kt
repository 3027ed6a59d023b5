/*
 * Binds one group-chat row of the chat list: the overridden view properties hand BaseChatHolder
 * the matching views from the row's generated binding, and bind() lets the base class fill the
 * shared fields before it loads the four-tile avatar grid. The avatars come from the chat returned
 * by getNoticeChat(), so when that is null the grid is left as it was.
 */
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

class GroupChatSessionHolder(containerView: View, adapter: ChatListAdapter) : BaseChatHolder(containerView, adapter) {
    private val binding = ItemSessionListGroupChatBinding.bind(containerView)

    private fun bindAvatars() {
        getNoticeChat()?.let {
            // take(4) keeps at most four URLs, and a null avatars list starts empty; with two URLs
            // the padded list becomes [url0, url1, "", ""], so indexes 0 to 3 below always exist.
            val avatars = it.avatars?.take(4)?.toMutableList() ?: mutableListOf()
            // Pad to four entries so every avatar slot gets a value
            if (avatars.size < 4) {
                for (i in 0 until 4 - avatars.size) {
                    avatars.add("")
                }
            }
            loadAvatar(binding.avatar.avatar0, avatars[0])
            loadAvatar(binding.avatar.avatar1, avatars[1])
            loadAvatar(binding.avatar.avatar2, avatars[2])
            loadAvatar(binding.avatar.avatar3, avatars[3])
        }
    }

    /**
     * Each slot shows the group placeholder drawable until its image loads, and the image is
     * cropped to fill the view.
     */
    private fun loadAvatar(view: ImageView, url: String) {
        GlideUtils.with(view)
            .load(url)
            .placeholder(R.drawable.icon_group_chat_avatar)
            .centerCrop()
            .into(view)
    }

    override val nicknameView: TextView get() = binding.firstText

    override val timeView: TextView get() = binding.chatTimeText

    /**
     * Base binding runs first; the avatars are read from the chat through getNoticeChat().
     */
    override fun bind(data: NoticeChat, isLast: Boolean) {
        super.bind(data, isLast)
        bindAvatars()
    }

    override val lastMessageView: TextView get() = binding.contentText

    override val swipeMenuLayout: SwipeMenuLayout get() = binding.swipeLayout

    override val clickTarget: ViewGroup get() = binding.itemContainer

    override val dividerView: View get() = binding.lineView

    override val contentView: View get() = binding.thirdText

    override val unreadCountView: TextView get() = binding.secondText
}
