/*
 * Mixes header rows in among content items in one RecyclerView list. headerData maps a content
 * index to the header shown before it, and rebuildHeaderIndex derives headerByPosition, keyed by
 * adapter position, from it. toContentPosition and toAdapterPosition convert between the two
 * numberings. The final create, bind and type methods send each row to the header or content
 * abstract methods with both positions. setHeaderData and clearHeaders send no notify call, so the
 * caller must send one.
 */
package com.brisazo.vision.vsnapp.me.subMine

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 提供了header布局的adapter
 */
abstract class BaseHeaderAdapter<K, KV : RecyclerView.ViewHolder, T, H : RecyclerView.ViewHolder> : BaseAdapter<T, RecyclerView.ViewHolder>() {

    private val headerItemType = -1

    private var headerData = mutableMapOf<Int, K>()

    //用来缓存header对应的位置信息，方便计算获取数据，空间换时间
    private var headerByPosition = mutableMapOf<Int, K>()

    open fun isHeaderViewType(viewType: Int): Boolean = viewType == headerItemType

    /**
     * Uses a full refresh because headers shift adapter positions, so the plain inserted range
     * that BaseAdapter sends would be wrong.
     */
    override fun appendData(datas: List<T>) {
        this.data.addAll(datas)
        onDataChanged()
        notifyDataSetChanged()
    }

    fun clearHeaders() {
        headerData.clear()
        rebuildHeaderIndex()
    }

    open fun getContentItemCount(): Int = super.getItemCount()

    /**
     * Subtracts one for each header key below the running result. With keys 0 and 3, adapter
     * position 5 gives 3, and the header at adapter position 4 also gives 3. A header therefore
     * shares its index with the first item under it, and that index is its key for getHeader.
     */
    fun toContentPosition(position: Int): Int {
        if (headerData.isEmpty()) return position
        var realPosition = position
        headerData.keys.sorted().forEach {
            if (it < realPosition) {
                realPosition--
            }
        }
        return realPosition
    }

    fun getHeader(position: Int) = headerData[position]

    fun getHeaderPositions() = headerData.keys.sorted().toList()

    /**
     * Adds one for each header key at or below the content index: with keys 0 and 3, content index
     * 3 maps to adapter position 5.
     */
    fun toAdapterPosition(position: Int): Int {
        if (headerData.isEmpty()) return position
        var num = 0
        headerData.keys.sorted().forEach {
            if (it <= position) {
                num++
            }
        }
        return position + num
    }

    fun findHeaderAt(position: Int): K? {
        if (headerByPosition.isEmpty()) return null
        // Relies on headerByPosition keeping its keys in ascending order, as rebuildHeaderIndex
        // builds them. It returns the header with the largest adapter position not after the given
        // one: with headers at 0 and 4, position 3 gives the header at 0.
        headerByPosition.keys.reversed().forEach {
            //todo:需不需要加一个是否可见的piece参数
            if (position >= it) {
                return headerByPosition[it]
            }
        }
        return null
    }


    fun hasHeaders() = headerData.isNotEmpty()


    open fun getHeaderViewType(position: Int, adapterPosition: Int) = headerItemType

    open fun getContentViewType(position: Int, adapterPosition: Int) = super.getItemViewType(position) + 10000

    abstract fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): KV

    abstract fun bindHeaderViewHolder(viewHolder: KV, position: Int, adapterPosition: Int)

    abstract fun createContentViewHolder(parent: ViewGroup, viewType: Int): H

    abstract fun bindContentViewHolder(holder: H, position: Int, adapterPosition: Int)

    open fun bindHeaderWithPayloads(holder: KV, position: Int, adapterPosition: Int, payloads: MutableList<Any>) = bindHeaderViewHolder(holder, position, adapterPosition)

    open fun bindContentWithPayloads(holder: H, position: Int, adapterPosition: Int, payloads: MutableList<Any>) = bindContentViewHolder(holder, position, adapterPosition)

    /**
     * A list with no content items shows no rows at all, headers included.
     */
    final override fun getItemCount(): Int = getContentItemCount().let { if (it == 0) 0 else it + headerData.size }

    final override fun getItemViewType(position: Int): Int = if (headerByPosition[position] != null) {
        getHeaderViewType(toContentPosition(position), position)
    } else {
        getContentViewType(toContentPosition(position), position)
    }


    fun setHeaderData(headerMap: MutableMap<Int, K>) {
        // Keeps the caller's map itself, so later edits to that map only change row positions
        // after rebuildHeaderIndex runs again.
        headerData = headerMap
        rebuildHeaderIndex()
    }

    /**
     * 构建header的下标和内容对应的map，构建的index和布局中的position等同，这样方便给adapter布局直接使用
     *
     */
    fun rebuildHeaderIndex() {
        val eachKeys = headerData.keys
        if (eachKeys.isEmpty()) {
            headerByPosition.clear()
        } else {
            val positionHeaderMap = LinkedHashMap<Int, K>()
            var position = 0
            eachKeys.sorted().forEach {
                // Each earlier header pushes this one down by one row, so keys 0 and 3 land at
                // adapter positions 0 and 4.
                val toPosition = it + position
                positionHeaderMap[toPosition] = headerData[it]!!
                position++
            }
            headerByPosition = positionHeaderMap
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val realPosition = toContentPosition(position)
        // Routing goes by isHeaderViewType, so a subclass that returns other header types from
        // getHeaderViewType must also override isHeaderViewType.
        if (isHeaderViewType(holder.itemViewType)) {
            bindHeaderViewHolder(holder as KV, realPosition, position)
        } else {
            bindContentViewHolder(holder as H, realPosition, position)
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (isHeaderViewType(
            viewType)) {
        createHeaderViewHolder(parent, viewType)
    } else {
        createContentViewHolder(parent, viewType)
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val realPosition = toContentPosition(position)
        if (isHeaderViewType(holder.itemViewType)) {
            bindHeaderWithPayloads(holder as KV, realPosition, position, payloads)
        } else {
            bindContentWithPayloads(holder as H, realPosition, position, payloads)
        }
    }
}
