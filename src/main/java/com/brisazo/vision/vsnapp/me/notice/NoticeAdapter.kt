package com.brisazo.vision.vsnapp.me.notice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.Notice
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.with2
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_notice_system_v2.*
import kotlinx.android.synthetic.main.item_notice_v2.*

class NoticeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var notices: List<Notice> = ArrayList()
    private var normalViewType = 0
    private val systemViewType = 1
    var onItemClickListener: ((Notice) -> Unit)? = null

    // The list is replaced wholesale and every row rebinds; the caller's list is held, not copied.
    fun setNotices(data: List<Notice>) {
        notices = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return notices.size
    }

    override fun getItemViewType(position: Int): Int {
        // When the list is empty no position is ever requested, so this branch only guards
        // indexing.
        return if (notices.isEmpty()) {
            normalViewType
        } else {
            // Type 1 applies to "system" notices and to any type the checker supports; only
            // unsupported non-system types fall back to the plain row.
            if (notices[position].messageType != "system" &&
                    NoticeTypeChecker.isSupportedType(notices[position].messageType.orEmpty()).not()) {
                normalViewType
            } else {
                systemViewType
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemSystemHolder) {
            holder.bind(notices[position])
            // The divider is hidden on the last row only; with one item it never shows.
            holder.bottom_line.setVisible(position != itemCount - 1)
        } else if (holder is ItemHolder) {
            holder.bind(notices[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == systemViewType) {
            ItemSystemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notice_system_v2, parent, false))
        } else {
            ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notice_v2, parent, false))
        }
    }


    inner class ItemSystemHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(notice: Notice) {
            tv_notice_system_v2.text = notice.text
            tv_notice_system_tip_v2.text = notice.content
            tv_notice_system_tip_v2.setVisible(notice.content.isNullOrBlank().not())
            // With no tip text the title takes a 16dp top margin instead of 14dp, so it sits lower
            // where the tip line would have been.
            if (notice.content.isNullOrBlank()) {
                (tv_notice_system_v2.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(containerView.context, 16f)
            } else {
                (tv_notice_system_v2.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(containerView.context, 14f)
            }
            containerView.context.with2().load(notice.imageRes).into(iv_notice_system)
            // The listener is replaced on each bind so a recycled view reports the notice it now
            // shows, not an earlier one.
            itemView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    // Clicks are ignored when no listener is set; tracking calls still run.
                    onItemClickListener?.invoke(notice)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
            tv_badge2.setVisible(notice.unreadCount > 0)
            // Counts from 1 to 99 show as numbers; 100 or more shows "99+". Zero or negative
            // counts hide the badge, though text is still set.
            tv_badge2.text = if (notice.unreadCount < 100) notice.unreadCount.toString() else "99+"
        }
    }

    inner class ItemHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(notice: Notice, position: Int) {
            tv_notice_v2.text = notice.text
            containerView.context.with2().load(notice.imageRes).into(iv_notice)
            itemView.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    onItemClickListener?.invoke(notice)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
            tv_badge.setVisible(notice.unreadCount > 0)
            tv_badge.text = if (notice.unreadCount < 100) notice.unreadCount.toString() else "99+"
        }
    }
}
