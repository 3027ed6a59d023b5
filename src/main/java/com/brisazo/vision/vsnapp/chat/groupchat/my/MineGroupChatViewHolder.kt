/*
 * Binds a joined group chat row by reusing the hot-list holder and replacing two parts. The
 * description shows the room's last message, and the time field shows the last message time
 * formatted for chat, or is hidden when there is none. Both do nothing when getGroupChat() returns
 * null.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.my

import android.view.View
import android.widget.TextView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatForChat

class MineGroupChatViewHolder(containerView: View) : HotGroupChatViewHolder(containerView) {

    override fun bindDescription() {
        getGroupChat()?.let {
            containerView.findViewById<TextView>(R.id.group_des).show()
            containerView.findViewById<TextView>(R.id.group_des).text = it.getLastMessage()
        }

    }

    override fun bindTime() {
        getGroupChat()?.let {
            val messageDateTime = it.getMessageDateTime()
            if (messageDateTime == null) {
                // GONE takes the time view out of the layout, so a recycled row that showed a time
                // for an earlier room no longer shows it.
                containerView.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                return
            }
            containerView.findViewById<TextView>(R.id.tv_time).show()
            containerView.findViewById<TextView>(R.id.tv_time).text = messageDateTime.formatForChat()
        }
    }
}
