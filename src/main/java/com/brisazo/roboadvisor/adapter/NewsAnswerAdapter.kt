/*
 * Lists news items that can be paged in, each showing a title plus a media name and publish time.
 * A tap opens the item's page through AppNavigationModule, with a URL built from the current stock
 * and the item id. Nothing opens until stock is set. The time is shown relative to today when it
 * falls within the last two days.
 */
package com.brisazo.roboadvisor.adapter

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.data.Stock
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.api.config.PageType
import com.brisazo.roboadvisor.data.AnswerNews.Data
import com.brisazo.roboadvisor.databinding.ItemRoboAdvisorNewsBinding
import com.brisazo.roboadvisor.router.AppNavigationModule
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.belromex.domain.DomainManager

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class NewsAnswerAdapter(pageTitle: String, private val twoLineTitle: Boolean = true) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var newsList: MutableList<Data> = mutableListOf()
    var stock: Stock? = null

    /**
     * Adds to the end and notifies only the new range. With 5 items and 3 appended, the list has
     * 8, so the range starts at 8 - 3 = 5 with a count of 3. An empty batch sends no notification.
     */
    fun appendNews(data: List<Data>) {
        if (data.isNotEmpty()) {
            newsList.addAll(data)
            notifyItemRangeInserted(newsList.size - data.size, data.size)
        }
    }

    override fun getItemCount(): Int = newsList.size

    fun setNewsList(value: MutableList<Data>) {
        // The adapter keeps the caller's list object itself, so later appendNews calls add to that
        // same list.
        newsList = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewsViewHolder(parent.inflateLayout(R.layout.item_robo_advisor_news)).also { holder ->
            holder.binding.tvNewsTitle.maxLines = if (twoLineTitle) 2 else 1
            // The listener is attached once per holder and reads holder.data and stock at tap
            // time. It therefore follows whatever row the holder is bound to now, and does nothing
            // while either value is null.
            holder.binding.root.onClick {
                stock?.let { currentStock ->
                    holder.data?.let {
                        // The page-domain template is formatted with market, displayCode and item
                        // id in that order. canShowH5Title is passed along to the opened page.
                        val params = hashMapOf<String, Any?>(
                            "url" to String.format(
                                DomainManager.getPageDomain(PageType.ASTOCK_NEWS),
                                currentStock.market,
                                currentStock.displayCode,
                                it.id
                            ),
                            "canShowH5Title" to true
                        )
                        val module = AppNavigationModule.getModule()
                        (holder.binding.root.context as? FragmentActivity)?.let { activity ->
                            module.navigateWithParams(activity, params)
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the position is out of range, or the holder is not a NewsViewHolder, the row is left
        // unbound.
        newsList.getOrNull(position)?.let { data ->
            (holder as? NewsViewHolder)?.bind(data)
        }
    }

    class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemRoboAdvisorNewsBinding.bind(view)
        var data: Data? = null
            private set

        fun bind(data: Data) {
            this.data = data
            binding.tvNewsTitle.text = data.title
            try {
                // pubTime is preferred. Only when it is null or blank is tradeDay used, and the
                // two fields use different patterns: dashed date for pubTime, compact yyyyMMdd for
                // tradeDay.
                val time = if (data.pubTime.isNullOrBlank()) {
                    DateTime.parse(
                        data.tradeDay,
                        DateTimeFormat.forPattern("yyyyMMdd HH:mm:ss")
                    )
                } else {
                    DateTime.parse(
                        data.pubTime,
                        DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
                    )
                }
                // The label is chosen by shifting the time forward until it lands on today.
                // Something published yesterday at 09:30 has time + 1 day today, giving "昨日
                // 09:30". Anything older than two days shows the full date and time.
                val label = when {
                    DateUtils.isToday(time.millis) -> "今日 ${time.toString("HH:mm")}"
                    DateUtils.isToday(time.plusDays(1).millis) -> "昨日 ${time.toString("HH:mm")}"
                    DateUtils.isToday(time.plusDays(2).millis) -> "前日 ${time.toString("HH:mm")}"
                    else -> time.toString("yyyy-MM-dd HH:mm")
                }
                binding.tvBottomTips.text = "${data.media} $label"
            } catch (e: Throwable) {
                if (data.pubTime.isNullOrBlank()) {
                    binding.tvBottomTips.text = "${data.media} ${data.tradeDay}"
                } else {
                    binding.tvBottomTips.text = "${data.media} ${data.pubTime}"
                }
            }
        }
    }
}
