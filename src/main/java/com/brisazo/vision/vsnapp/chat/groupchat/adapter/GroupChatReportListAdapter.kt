/*
 * Binds group chat reports to RecyclerView rows. Each row shows the report's name and creation
 * time, and a tap hands the report to the inherited itemClickListener if one is set.
 */
package com.brisazo.vision.vsnapp.chat.groupchat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.groupchat.GroupChatReport
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_group_chat_report.*
import java.text.SimpleDateFormat
import java.util.Date

class GroupChatReportListAdapter : BaseAdapter<GroupChatReport, GroupChatReportListAdapter.AnchorGroupChatHolder>() {

    class AnchorGroupChatHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(notice: GroupChatReport) {
            report_title.text = notice.name
            // createTime is read by Date as epoch milliseconds and printed to the minute in the
            // default time zone.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
            group_notice_report_data.text = simpleDateFormat.format(Date(notice.createTime))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnchorGroupChatHolder {
        return AnchorGroupChatHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_report, parent, false))
    }

    override fun onBindViewHolder(holder: AnchorGroupChatHolder, position: Int) {
        val notice = data[position]
        holder.bind(notice)
        // Reset on every bind so that a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(notice)
        }
    }

}
