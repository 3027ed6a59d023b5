/*
 * Lists an author's group chats in a RecyclerView, each row showing a circle-cropped avatar, a
 * title and a joined or not-joined label, with a divider under every row but the last. Rows are
 * bound from the inherited data list, and row clicks go to the inherited itemClickListener.
 */
package com.brisazo.vision.vsnapp.anchor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AnchorGroupChat
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_anchor_dialog_group.*

class AnchorGroupChatAdapter : BaseAdapter<AnchorGroupChat, AnchorGroupChatAdapter.AnchorGroupChatHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorGroupChatHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_anchor_dialog_group, parent, false)
        return AnchorGroupChatHolder(view)
    }

    override fun onBindViewHolder(holder: AnchorGroupChatHolder, position: Int) {
        val groupChat = data[position]
        holder.bind(groupChat)
        // Set on every bind so that a recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(groupChat)
        }
        holder.updateDivider(data, position)
    }

    class AnchorGroupChatHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(anchorGroupChat: AnchorGroupChat) {
            GlideUtils.with(group_head).load(anchorGroupChat.avatar).placeholder(R.drawable.img_avatar_default)
                .circleCrop()
                .into(group_head)
            group_name.text = anchorGroupChat.title
            group_state.text = if (anchorGroupChat.isJoined) "已加入" else "未加入"
        }

        fun updateDivider(data: List<AnchorGroupChat>, position: Int) {
            // Only the final row hides its divider: with 3 items, position 2 hides it and
            // positions 0 and 1 show it.
            if (position == data.size - 1) {
                line.hide()
            } else {
                line.show()
            }
        }
    }

}
