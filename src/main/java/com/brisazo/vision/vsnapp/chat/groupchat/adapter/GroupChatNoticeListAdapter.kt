/*
 * Binds group chat notices to RecyclerView rows. onCreateViewHolder inflates
 * item_group_chat_notice, and onBindViewHolder takes the notice at the position from the base
 * adapter's data and fills the row through the holder's bind. A tap on the row is routed to the
 * inherited itemClickListener. A notice with a link is shown collapsed to two lines with the
 * expand view; one without a link is shown in full.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.groupchat.GroupChatNotice
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_group_chat_notice.*
import java.text.SimpleDateFormat
import java.util.Date

class GroupChatNoticeListAdapter : BaseAdapter<GroupChatNotice, GroupChatNoticeListAdapter.AnchorGroupChatHolder>() {

    class AnchorGroupChatHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(notice: GroupChatNotice) {
            group_notice_content.text = notice.originContent
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            // createTime is read by Date as milliseconds since the epoch and formatted to the
            // minute in the device's default time zone and locale.
            group_notice_data.text = simpleDateFormat.format(Date(notice.createTime))

            // Notices without a link show the full text and no expand controls
            if (notice.url.isNullOrEmpty()) {
                hideExpandGroup()
                group_notice_content.maxLines = Int.MAX_VALUE
                group_notice_icon.text = "\ue6db"
            } else {
                showExpandGroup()
                group_notice_content.maxLines = 2
                group_notice_icon.text = "\ue6ee"
            }
        }

        private fun hideExpandGroup() {
            expand.hide()
        }

        private fun showExpandGroup() {
            expand.show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorGroupChatHolder {
        return AnchorGroupChatHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_notice, parent, false))
    }

    override fun onBindViewHolder(holder: AnchorGroupChatHolder, position: Int) {
        val notice = data[position]
        holder.bind(notice)
        // The listener is replaced on every bind so it captures the notice now at this position;
        // when no itemClickListener is set, the click does nothing.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(notice)
        }
    }

}
