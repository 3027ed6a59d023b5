package com.brisazo.vision.vsnapp.today

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.today.TodayReadMustData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemTodayStockOverviewBinding
import com.brisazo.vision.vsnapp.databinding.ItemTodayStockOverviewHeaderBinding
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * 今日必读列表: one row per tag or event with its latest content; rows of one day share the day's
 * sticky header (sectionId, set by the view model, is the header id).
 */
class TodayStockOverviewAdapter : RecyclerView.Adapter<TodayStockOverviewAdapter.ItemHolder>(),
    StickyRecyclerHeadersAdapter<TodayStockOverviewAdapter.HeaderHolder> {

    private var items: List<TodayReadMustData> = emptyList()

    /** A tap on the row's tag or event: opens its jumpUrl. */
    private var contentClickListener: ((TodayReadMustData) -> Unit)? = null

    /** A tap on the row's latest content title: opens that content. */
    private var titleClickListener: ((TodayReadMustData) -> Unit)? = null

    fun setItems(items: List<TodayReadMustData>?) {
        this.items = items ?: emptyList()
        notifyDataSetChanged()
    }

    fun setContentClickListener(listener: (TodayReadMustData) -> Unit) {
        contentClickListener = listener
    }

    fun setTitleClickListener(listener: (TodayReadMustData) -> Unit) {
        titleClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_today_stock_overview, parent, false)
        return ItemHolder(ItemTodayStockOverviewBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.tagOrEventName.text = item.tagName
        binding.content.text = item.contentBean?.getShowContent()
        binding.time.text = item.getEventShowTime()?.toString("HH:mm")
        binding.contentCount.text = item.total?.toString()
        val labels = listOf(binding.label1, binding.label2, binding.label3)
        labels.forEachIndexed { index, label ->
            val keyword = item.keywords?.getOrNull(index)
            label.text = keyword
            label.visibility = if (keyword.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        binding.titleContainer.setOnClickListener { contentClickListener?.invoke(item) }
        binding.contentContainer.setOnClickListener { titleClickListener?.invoke(item) }
    }

    override fun getHeaderId(position: Int): Long = items[position].sectionId

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_today_stock_overview_header, parent, false)
        return HeaderHolder(ItemTodayStockOverviewHeaderBinding.bind(view))
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder, position: Int) {
        holder.binding.time.text = items[position].dayTimeAndWeek
    }

    class ItemHolder(val binding: ItemTodayStockOverviewBinding) : RecyclerView.ViewHolder(binding.root)

    class HeaderHolder(val binding: ItemTodayStockOverviewHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
