/*
 * Binds one private-chat row: the overridden properties supply BaseChatHolder with the views from
 * the row's generated binding, and bind() runs the base binding before it loads a single avatar,
 * with its pendant image, from the chat returned by getNoticeChat().
 */
package com.brisazo.vision.vsnapp.me.noticev2.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.brisazo.data.NoticeChat
import com.brisazo.vision.vsnapp.databinding.ItemSessionListPrivateChatBinding

class PrivateSessionChatHolder(containerView: View, adapter: ChatListAdapter) : BaseChatHolder(containerView, adapter) {

    private val binding = ItemSessionListPrivateChatBinding.bind(containerView)

    /**
     * Passes the chat's getFixedAvatar() result and its pendantImage to the avatar view's bindUrl;
     * the two middle arguments are always 0 and false.
     */
    private fun bindAvatar() {
        getNoticeChat()?.let {
            // Nothing is loaded when getNoticeChat() returns null, so the avatar view keeps what it
            // last showed.
            binding.avatar.bindUrl(it.getFixedAvatar(),
                0,
                false,
                pendantUrl = it.pendantImage)
        }
    }


    override val nicknameView: TextView get() = binding.firstText

    override val unreadCountView: TextView get() = binding.secondText

    override val timeView: TextView get() = binding.chatTimeText

    override fun bind(data: NoticeChat, isLast: Boolean) {
        // The base binding is done before the avatar, in the same order as the group-chat holder.
        super.bind(data, isLast)
        bindAvatar()
    }

    override val lastMessageView: TextView get() = binding.contentText

    override val swipeMenuLayout: SwipeMenuLayout get() = binding.swipeLayout

    override val clickTarget: ViewGroup get() = binding.itemContainer

    override val dividerView: View get() = binding.lineView

    override val contentView: View get() = binding.thirdText

}
