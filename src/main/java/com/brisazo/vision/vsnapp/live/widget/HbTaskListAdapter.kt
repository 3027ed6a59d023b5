/*
 * Lists tasks, each as a row with a title and a status button, and passes a tap on the button to
 * an external listener while the task is not done. Holders get the adapter so they read listener
 * when tapped, and each bind replaces the item the click handler acts on.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.HbTaskListItem
import com.brisazo.data.live.HbTaskType
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_bh_task_layout.*

class HbTaskListAdapter : RecyclerView.Adapter<HbTaskListAdapter.HbTaskListHolder>() {

    private var items : List<HbTaskListItem> = listOf()
    // The listener is read when the button is tapped, so it can be set or replaced at any time.
    var listener: TaskClickListener? = null

    override fun onBindViewHolder(holder: HbTaskListHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    // The row gets a full bind whether or not the "update_task_status_payload" marker is in the
    // payloads.
    override fun onBindViewHolder(holder: HbTaskListHolder, position: Int, payloads: MutableList<Any>) {
        val containPayloads = payloads.contains("update_task_status_payload")
        if (containPayloads) {
            val item = items[position]
            holder.bind(item)
        } else { // 没有携带需要的payload指针时，就全部更新
            onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HbTaskListHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_bh_task_layout, parent, false)
        // Passing the adapter lets the holder read the current listener instead of capturing one
        // when the holder is created.
        return HbTaskListHolder(view, this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class HbTaskListHolder(override val containerView: View, adapter: HbTaskListAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * This is updated on every bind, so the click handler set once in init acts on the row's
         * current item after recycling.
         */
        private var taskItem: HbTaskListItem? = null

        init {
            tv_task_status.setDebouncedClick {
                // taskStatus is a nullable Boolean, and both null and false count as not done.
                if (taskItem?.taskStatus != true) {
                    adapter.listener?.let { listener ->
                        taskItem?.let { listener.onTaskClicked(it) }
                    }
                }
            }
        }

        /**
         * Both branches set the colour, background and text, so a recycled row keeps nothing from
         * its previous item.
         */
        fun bind(hbTaskData: HbTaskListItem) {
            this.taskItem = hbTaskData
            tv_hb_task_title.text = hbTaskData.taskName
            if (isTaskDone()) {
                tv_task_status.setTextColor(ContextCompat.getColor(VisionApplication.getContext(), R.color.color_999999))
                tv_task_status.setBackgroundResource(R.drawable.bg_hb_task_status_done)
                tv_task_status.text = "已完成"
            } else {
                tv_task_status.setTextColor(ContextCompat.getColor(VisionApplication.getContext(), R.color.color_333333))
                tv_task_status.setBackgroundResource(R.drawable.bg_hb_task_status_not_done)
                tv_task_status.text = getTaskTypeLabel(hbTaskData.taskType)
            }
        }

        /**
         * A null type or any type not listed falls back to the generic label.
         */
        private fun getTaskTypeLabel(type: HbTaskType?): String {
            return type?.let {
                when (type) {
                    HbTaskType.SHARE -> "去分享"
                    HbTaskType.LIKE -> "去点赞"
                    HbTaskType.COMMENT -> "去评论"
                    HbTaskType.FOLLOW -> "去关注"
                    HbTaskType.JOIN_FANS_CLUB -> "去加入"
                    else -> "去完成"
                }
            } ?: "去完成"
        }

        private fun isTaskDone(): Boolean {
            return taskItem?.taskStatus == true
        }
    }

    interface TaskClickListener {
        fun onTaskClicked(item : HbTaskListItem)
    }
}
