package com.brisazo.vision.vsnapp.chat.groupchat.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.brisazo.data.groupchat.GroupChat
import com.brisazo.vision.ktx.setGone
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatBadgeCount
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_group_chat_mine.*

open class HotGroupChatViewHolder(

        override val containerView: View

) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var currentGroupChat: GroupChat? = null

    protected fun getGroupChat(): GroupChat? = currentGroupChat

    fun bind(info: GroupChat) {
        currentGroupChat = info
        group_name.text = info.title
        bindDescription()
        updateUnreadBadge()
        bindTime()
        bindAvatar(info)

        // 最上面那一项隐藏 上部的分割线
        if (adapterPosition == 0) {
            line.setGone()
        } else {
            line.show()
        }
    }

    // Subclasses override to show a description; the default hides it.
    open protected fun bindDescription() {
        group_des.setGone()
    }

    // Subclasses override to show a time; the default hides it.
    open protected fun bindTime() {
        tv_time.setGone()
    }

    private fun bindAvatar(chat: GroupChat) {
        // 结果未被使用
        RequestOptions().centerCrop()
        // Falls back to the default avatar image.
        GlideUtils.with(group_head
        ).load(chat.getFixedAvatar()).placeholder(R.drawable.img_avatar_default).into(group_head)
    }

    /** 根据未读消息数量决定是否显示未读消息的小圆点 */
    fun updateUnreadBadge() {
        // Does nothing before the first bind.
        currentGroupChat ?: return
        // A null count is treated as 0, which hides the dot.
        if (currentGroupChat?.unreadCount ?: 0 == 0) {
            tv_red_point.setGone()
        } else {
            tv_red_point.show()
            tv_red_point.text = formatBadgeCount(currentGroupChat!!.unreadCount ?: 0)
        }
    }

}
