package com.brisazo.vision.vsnapp.me.noticev2.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.brisazo.data.NoticeChat
import com.brisazo.vision.vsnapp.databinding.ItemSessionListPrivateChatBinding

/**
 * Row holder for a private chat session, showing a single avatar with an optional pendant image.
 */
class PrivateSessionChatHolder :BaseChatHolder {

    private val binding = ItemSessionListPrivateChatBinding.bind(containerView)

    private fun bindAvatar() {
        getGroupChat()?.let {
            // Nothing is loaded when getGroupChat() returns null, so the avatar view keeps what it
            // last showed.
            binding.userHead.bindUrl(it.fixedAvatar,
                0,
                false,
                pendant = it.pendantImage)
        }
    }

    constructor(containerView: View, adapter: ChatListAdapter):super(containerView, adapter)

    override fun getNicknameView(): TextView = binding.userName

    override fun getUnreadCountView(): TextView  = binding.tvBadge

    override fun getTimeView(): TextView = binding.chatTimeText

    /**
     * Calls the base binding first, then draws the avatar from the chat that binding made
     * available.
     */
    override fun bind(data: NoticeChat, isLast: Boolean) {
        super.bind(data, isLast)
        bindAvatar()
    }

    override fun getLastMessageView(): TextView = binding.contentText

    override fun getSwipeMenuLayout(): SwipeMenuLayout = binding.swipeLayout

    override fun getClickTarget(): ViewGroup = binding.itemContainer

    override fun getDividerView(): View = binding.lineView

    override fun getContentView(): View = binding.tvDelete

}
