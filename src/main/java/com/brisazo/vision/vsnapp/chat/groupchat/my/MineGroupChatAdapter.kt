package com.brisazo.vision.vsnapp.chat.groupchat.my

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.vision.vsnapp.R

/**
 * Same behaviour as the hot list, with only the row holder swapped.
 */
class MineGroupChatAdapter(pageName: String) : HotGroupChatAdapter(pageName) {


    /**
     * Reuses the same row layout but binds it with MineGroupChatViewHolder.
     */
    override fun createItemViewHolder(parent: ViewGroup): HotGroupChatViewHolder {
        return MineGroupChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_mine, parent, false))
    }


}
