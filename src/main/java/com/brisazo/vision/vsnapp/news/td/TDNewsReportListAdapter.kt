/*
 * RecyclerView adapter that shows a list of news items as rows with a title and a formatted
 * publish time. setData replaces the whole list and redraws every row. At bind time each row's
 * view holder fills in the title and time, and a debounced click on the row passes that row's item
 * to itemClickListener when one is set.
 */
package com.brisazo.vision.vsnapp.news.td

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.td.TDNewsData
import com.brisazo.vision.ktx.setOnDebouncedClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.adapter_td_news_report.*
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TDNewsReportListAdapter : RecyclerView.Adapter<TDNewsReportListAdapter.ViewHolder>() {

    private var items: List<TDNewsData> = ArrayList()

    var itemClickListener: ((data: TDNewsData) -> Unit)? = null

    /**
     * Stores the passed list itself, not a copy, then redraws all rows. The fragment passes a
     * fresh copy each time, so its own later appends don't change what is already bound.
     */
    fun setData(list: List<TDNewsData>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_td_news_report, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bindData(item)
        holder.itemView.setOnDebouncedClickListener {
            // Uses the item captured at bind time, so a click before a rebind opens the row that
            // is shown.
            itemClickListener?.invoke(item)
        }
    }

    override fun getItemCount() = items.size

    /**
     * LayoutContainer lets the synthetic ids tv_title and tv_publish_time resolve against
     * containerView, rather than being looked up from the activity.
     */
    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindData(data: TDNewsData) {
            tv_title.text = data.title
            val publishedAt = data.publishedAt
            // A missing publishedAt falls back to the current time, so the row shows "now".
            // Otherwise the string is parsed with Joda's default ISO parser and shifted into the
            // Asia/Shanghai zone before formatting, so every row is shown in that zone whatever
            // the device's zone is.
            val targetDate = when (publishedAt) {
                null -> DateTime.now()
                else -> DateTime.parse(publishedAt).withZone(
                    DateTimeZone.forID(
                            "Asia/Shanghai"
                    )
            )
            }
            val publishTimeText = targetDate.formatTimeForApp()
            tv_publish_time.text = publishTimeText
        }
    }
}
